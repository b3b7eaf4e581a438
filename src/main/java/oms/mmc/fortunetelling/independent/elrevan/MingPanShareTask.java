/*
 * Runnable that shares the chart view through AppInfoUtil.shareView as a JPEG at quality 90 in
 * RGB_565, with share mode on only while the share runs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.graphics.Bitmap;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.util.AppInfoUtil;

final class MingPanShareTask implements Runnable {
	final MingPanActivity activity;
	MingPanShareTask(MingPanActivity act) {
		activity = act;
	}
	@Override
	public void run() {
		// Share mode is set before the view reaches shareView and cleared once shareView returns,
		// so the renderer goes back to normal drawing.
		this.activity.renderer.setShareMode(true);
		String title = this.activity.getString(R.string.elrevan_plug_app_share_title);
		String content = this.activity.getString(R.string.elrevan_plug_app_mingpan_share_text,this.activity.getPackageName());
		AppInfoUtil.shareView(this.activity, this.activity.mingPanView, Bitmap.CompressFormat.JPEG, 90,Bitmap.Config.RGB_565, title, title, content);
		this.activity.renderer.setShareMode(false);
	}
}
