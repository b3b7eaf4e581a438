/*
 * Adapts a SpanActionListener to a ClickableSpan, so a stretch of text forwards both its tap and
 * its draw-state update to that listener.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ActionSpan extends ClickableSpan {

	/**
	 * 操作
	 */
	public SpanActionListener action;
	
	final KaiyunVideoResultActivity activity;
	
	/**
	 * @param activity 所在的Activity
	 * @param listener 操作监听
	 */
	public ActionSpan(
			 KaiyunVideoResultActivity activity,
			 SpanActionListener listener) {
		this.activity = activity;
		action = listener;
	}
	

	@Override
	public final void onClick(View paramView) {
		this.action.onClick();
	}

	@Override
	public final void updateDrawState(TextPaint paramTextPaint) {
		// The default ClickableSpan styling, the link colour and underline, is applied first so
		// the listener can override it.
		super.updateDrawState(paramTextPaint);
		this.action.updatePaint(paramTextPaint);
	}

}
