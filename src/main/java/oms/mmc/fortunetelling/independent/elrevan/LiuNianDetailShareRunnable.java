/*
 * Screenshots LiuNianDetailActivity's window and shares it. The decor view's drawing cache is
 * built and read, the status-bar area is cropped off, and the image goes to
 * AppInfoUtil.shareBitmap as a JPEG at quality 90 with the share title and text. screenShared is
 * set to false when capture throws and to true after the share call.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

/**
 * 流年详情分享
 * 
 */
final class LiuNianDetailShareRunnable implements Runnable {
	final LiuNianDetailActivity activity;

	LiuNianDetailShareRunnable(final LiuNianDetailActivity liuNianDetailActivity) {
		activity = liuNianDetailActivity;
	}

	@Override
	public void run() {
		final String title = activity
				.getString(R.string.elrevan_plug_app_share_title);
		final String content = activity.getString(
				R.string.elrevan_plug_app_share_text, activity.getPackageName());
		View curView;
		Bitmap cache;
		try {
			curView = activity.getWindow().getDecorView();
			curView.setDrawingCacheEnabled(true);
			curView.buildDrawingCache();

			cache = curView.getDrawingCache();
		} catch (Exception e) {
			e.printStackTrace();
			activity.screenShared = false;
			return;
		}
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the height to skip. For example, with a
		// top of 75 and a view 1280 pixels high, the shared bitmap starts at row 75 and is 1205
		// pixels tall.
		int statusBarHeight = frame.top;
		Bitmap bitmap = Bitmap.createBitmap(cache, 0, statusBarHeight,
				curView.getWidth(), curView.getHeight() - statusBarHeight);
		// The drawing cache is released only after the cropped copy has been made from it.
		curView.destroyDrawingCache();
		AppInfoUtil.shareBitmap(activity, bitmap, Bitmap.CompressFormat.JPEG, 90, title,
				title, content);
		activity.screenShared = true;
	}
}
