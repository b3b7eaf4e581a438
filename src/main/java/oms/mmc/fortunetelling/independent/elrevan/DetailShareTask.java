/*
 * Runnable that captures the detail activity's whole window as a bitmap, crops off the status bar
 * and shares the image as a JPEG with localized title and text. The activity's sharing flag is set
 * back to false on both the failure path and the success path.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class DetailShareTask  implements Runnable {
	final MingPanAnalysisDetailActivity activity;
	DetailShareTask(MingPanAnalysisDetailActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		String title = activity.getString(R.string.elrevan_plug_app_share_title);
		String content = activity.getString(R.string.elrevan_plug_app_mingpan_share_text, activity.getPackageName());

		View v;
		Bitmap  bmp;
		// Any exception while building the drawing cache ends the task early with nothing shared.
		try {
			v = activity.getWindow().getDecorView();
			v.setDrawingCacheEnabled(true);
			v.buildDrawingCache();
			bmp = v.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
			activity.sharing = false;
			return;
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is used as the status bar height; with a top of 48
		// on a 1920-pixel-high view, rows 48 to 1919 are kept, 1872 pixels high.
		int statusBarHeight = frame.top;
		Bitmap screenBMP = Bitmap.createBitmap(bmp, 0, statusBarHeight, v.getWidth(), v.getHeight() - statusBarHeight);

		v.destroyDrawingCache();
		// The title string fills two arguments, and the JPEG quality is 90.
		AppInfoUtil.shareBitmap(activity, screenBMP, Bitmap.CompressFormat.JPEG, 90, title, title, content);
		activity.sharing = false;
	}
}
