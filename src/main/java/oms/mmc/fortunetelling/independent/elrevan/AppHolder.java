/*
 * Takes a screenshot of LiuNianDetailActivity2015's window and shares it. The decor view's drawing
 * cache is built and read, the area above the visible display frame is cropped off, and the result
 * goes to AppInfoUtil.shareBitmap as a JPEG at quality 90 with the share title and text. The
 * activity's sharing flag is set back to false when capture throws, when the cache is null, and
 * after sharing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class AppHolder implements Runnable {
    final LiuNianDetailActivity2015 activity;

    AppHolder(LiuNianDetailActivity2015 liuNianDetailActivity) {
        activity = liuNianDetailActivity;
    }

    public final void run() {
        String title = activity.getString(R.string.elrevan_plug_app_share_title);
        String content = activity.getString(R.string.elrevan_plug_app_share_text,
                activity.getPackageName());
        View curView;
        Bitmap cache;
        try {
            curView = activity.getWindow().getDecorView();
            curView.setDrawingCacheEnabled(true);
            curView.buildDrawingCache();

            cache = curView.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            activity.sharing = false;
            return;
        }
        if (cache == null) {
            activity.sharing = false;
            return;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int i = frame.top;
        // The crop starts at frame.top and drops that many rows. For example, with top 50 and a
        // view height of 1920, the copy spans rows 50 to 1919 and is 1870 pixels high.
        Bitmap bitmap = Bitmap.createBitmap(cache, 0, i, curView.getWidth(),
                curView.getHeight() - i);
        // The cache is destroyed only after the cropped bitmap has been taken from it.
        curView.destroyDrawingCache();
        AppInfoUtil.shareBitmap(activity, bitmap, Bitmap.CompressFormat.JPEG, 90, title,
                title, content);
        activity.sharing = false;
    }
}
