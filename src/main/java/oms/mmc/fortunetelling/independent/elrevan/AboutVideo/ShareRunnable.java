/*
 * Builds the share title and text from string resources, inserting the app's package name into the
 * text. It then passes the activity's shareLayout to AppInfoUtil.shareScreenshot so the layout is
 * shared as a screenshot.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

/**
 * 分享监听器
 */
final class ShareRunnable implements Runnable{
	
	final KaiyunVideoResultActivity activity;

	ShareRunnable(KaiyunVideoResultActivity kaiyunVideoResultActivity){
		this.activity = kaiyunVideoResultActivity;
	}

	@Override
	public final void run() {
		String title = this.activity.getString(R.string.elrevan_plug_app_share_title);
		String smsText = this.activity.getString(R.string.elrevan_plug_app_share_text, this.activity.getPackageName());

		AppInfoUtil.shareScreenshot(this.activity, this.activity.shareLayout, CompressFormat.JPEG, 90, Bitmap.Config.RGB_565, title, title, smsText);
	}

}
