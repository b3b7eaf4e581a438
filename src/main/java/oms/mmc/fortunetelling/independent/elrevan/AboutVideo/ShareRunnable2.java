/*
 * When run, passes the browser's share layout to AppInfoUtil.shareViewAsImage, together with a
 * title and a text built from string resources. The text is formatted with the app's package name.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class ShareRunnable2 implements Runnable
{
  final KaiyunFreeBrower brower;

  ShareRunnable2(KaiyunFreeBrower paramKaiyunFreeBrower)
  {
    this.brower = paramKaiyunFreeBrower;
  }

  public final void run()
  {
    String videoDetail = this.brower.getString(R.string.elrevan_plug_app_share_title);
    String packageName = this.brower.getString(R.string.elrevan_plug_app_share_text,
            new Object[] { this.brower.getPackageName() });
    LinearLayout videoFreeShareLayout = (LinearLayout)this.brower.findViewById(R.id.video_free_share_layout);
    // The title string is passed twice, and the image settings are JPEG at quality 90 with RGB_565
    // pixels.
    AppInfoUtil.shareViewAsImage(this.brower, videoFreeShareLayout, Bitmap.CompressFormat.JPEG, 90, Bitmap.Config.RGB_565, videoDetail, videoDetail, packageName);
  }
}
