/*
 * Captures the activity window as a bitmap, crops away the band above the visible frame, and
 * shares the result as a JPEG at quality 90 with a title and a text that embeds the package name.
 * The drawing cache is enabled and built before it is read, and destroyed once the cropped bitmap
 * has been made.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import app.lunar.ActivityUtils;

final class ShareRunnable implements Runnable {
	final XueTangDetailActivtiy activity;
	
	ShareRunnable(XueTangDetailActivtiy xuetangdetailactivtiy) {
		activity = xuetangdetailactivtiy;
	}

	@Override
	public final void run() {
		String share_title = activity.getString(R.string.elrevan_plug_app_share_title);
		String share_content = activity.getString(R.string.elrevan_plug_app_mingpan_share_text,
				activity.getPackageName());
		View decorView = activity.getWindow().getDecorView();
		// Enabling the cache and then building it lets getDrawingCache return the rendered window
		// rather than null.
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap bitmap = decorView.getDrawingCache();
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);
		// visibleFrame.top is the space above the visible frame, and cropping from there drops it.
		// For example, a 1080x1920 display with top 72 gives a 1080x1848 bitmap.
		int height = visibleFrame.top;
		bitmap = Bitmap.createBitmap(bitmap, 0, height, bitmap
				.getWidth(), bitmap
				.getHeight()
				- height);
		// The cache is cleared only after createBitmap has produced the cropped bitmap that is
		// passed to shareImage.
		decorView.destroyDrawingCache();
		ActivityUtils.shareImage(
				activity, bitmap,
				Bitmap.CompressFormat.JPEG, 90, share_title, share_title,
				share_content);
	}
}
