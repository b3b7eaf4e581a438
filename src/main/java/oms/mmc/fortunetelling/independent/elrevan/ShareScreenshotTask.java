/*
 * Captures the activity's window from the decor view's drawing cache, crops off the rows above the
 * visible display frame, and shares the result as a JPEG at quality 90 with a title and a text
 * that embeds the package name. The activity's isSharing flag is set back to false on every exit
 * path, so it never stays true after a failed capture or share.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R$string;
import oms.mmc.util.AppInfoUtil;

final class ShareScreenshotTask implements Runnable {
    final LiuNianDetailActivity2016 activity;

    ShareScreenshotTask(LiuNianDetailActivity2016 activity) {
        this.activity = activity;
    }

    public final void run() {
        String title = this.activity.getString(R$string.elrevan_plug_app_share_title);
        String content = this.activity.getString(R$string.elrevan_plug_app_share_text, new Object[]{this.activity.getPackageName()});
        View view;
        Bitmap bitmap;
        try {
            view = this.activity.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception exception) {
            exception.printStackTrace();
            this.activity.isSharing = false;
            return;
        }
        try {
            Rect rect = new Rect();
            this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Crop off the status bar area above the visible frame.
            int top = rect.top;
            // Example: a decor height of 1920 with rect.top 72 gives a full-width bitmap of rows
            // 72 through 1919, with a height of 1848.
            Bitmap screenshot = Bitmap.createBitmap(bitmap, 0, top, view.getWidth(), view.getHeight() - top);
            view.destroyDrawingCache();
            AppInfoUtil.shareImage(this.activity, screenshot, Bitmap.CompressFormat.JPEG, 90, title, title, content);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.activity.isSharing = false;
    }
}
