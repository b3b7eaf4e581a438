/*
 * Shares the activity's shareView as a JPEG image with a title and a description built from the
 * package name. It then hides the share progress and clears the sharing flag.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class LiuRiPanShareTask implements Runnable {

	final LiuRiPanActivity activity;

	LiuRiPanShareTask(LiuRiPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String shareTextTitle = activity.getString(R.string.elrevan_plug_app_share_title);
		String shareImageDesc = activity.getString(R.string.elrevan_plug_app_mingpan_share_text, activity.getPackageName());
		// Quality 90 with RGB_565 is requested, and the same title string is passed for both title
		// arguments.
		AppInfoUtil.shareImage(activity, activity.shareView, Bitmap.CompressFormat.JPEG, 90, Bitmap.Config.RGB_565, shareTextTitle, shareTextTitle, shareImageDesc);

		// Reset only after shareImage returns, so sharing stays true for the whole call.
		activity.shareProgress.setShowing(false);
		activity.sharing = false;
	}

}
