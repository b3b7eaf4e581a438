/*
 * Shares DailyYunChengActivity's allLayout through AppInfoUtil.shareView as a JPEG at quality 90
 * in RGB_565. It uses the share title and a share text that includes the package name, and changes
 * no activity state afterwards.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class ShareRunnable2 implements Runnable {
    final DailyYunChengActivity activity;

    ShareRunnable2(DailyYunChengActivity dailyyunchenActionBaraty) {
        activity = dailyyunchenActionBaraty;
    }

    public final void run() {
        String title = activity.getString(R.string.elrevan_plug_app_share_title);
        String content = activity.getString(
                R.string.elrevan_plug_app_share_text, activity.getPackageName());
        AppInfoUtil.shareView(activity, activity.allLayout,
                Bitmap.CompressFormat.JPEG, 90, Bitmap.Config.RGB_565, title, title,
                content);
    }
}
