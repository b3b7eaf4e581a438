/*
 * Shares LiuNianActivity's containerLayout through AppInfoUtil.shareView as a JPEG at quality 95
 * in RGB_565. The chart share text includes the package name. Afterwards the chart adapter's share
 * mode is turned off.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class LiuNianShareRunnable implements Runnable {
    final LiuNianActivity activity;

    LiuNianShareRunnable(LiuNianActivity liunianActionBaraty) {
        activity = liunianActionBaraty;
    }

    public final void run() {
        String title = activity.getString(R.string.elrevan_plug_app_share_title);
        String content = activity.getString(
                R.string.elrevan_plug_app_mingpan_share_text,
                activity.getPackageName());
        AppInfoUtil.shareView(activity, activity.containerLayout,
                Bitmap.CompressFormat.JPEG, 95, Bitmap.Config.RGB_565, title, title,
                content);
        // Share mode is switched off only after shareView returns, so the capture is taken while
        // it is still on.
        activity.mingPanAdapter.setShareMode(false);
    }
}
