/*
 * Supplies the click and paint behaviour for a Facebook link span. A tap opens a fixed Facebook
 * page through ActionBarBrower with the stored intent, and drawing colours the text with a
 * Facebook colour resource.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.content.Intent;
import android.text.TextPaint;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower;

/**
 * 打开 Facebook 页面的链接动作
 */
final class FacebookSpanAction implements SpanActionListener {
	
	/**
	* 最外层Activity
	*/
	final KaiyunVideoResultActivity activity;
	/**
	 * 意图
	 */
	final Intent intent;

	FacebookSpanAction(KaiyunVideoResultActivity activity, Intent integer) {
		this.activity = activity;
		this.intent = integer;
	}
	
	@Override
	public final void onClick() {
		ActionBarBrower.openUrl(this.activity, "https://www.facebook.com/examplepage", this.intent);
	}

	@Override
	public final void updatePaint(TextPaint textPaint) {
		textPaint.setColor(this.activity.getResources().getColor(R.color.elrevan_video_text_facebook));
		// Turns off the underline that ClickableSpan's default styling draws.
		textPaint.setUnderlineText(false);
	}
}
