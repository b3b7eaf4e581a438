/*
 * Pre-draw listener that centers the analysis button over the chart view and keeps the renderer's
 * bottom offset clear of it. Each draw pass is cancelled, and the button is moved, until a pass
 * finds the button already in place; then the listener removes itself.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;

final class MingPanLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final MingPanActivity activity;
	MingPanLayoutListener(MingPanActivity act) {
		this.activity = act;
	}
	@Override
	public boolean onPreDraw() {
		int viewWidth = activity.mingPanView.getWidth();
		int viewHeight = activity.mingPanView.getHeight();
		int btnWidth = activity.analysisButton.getWidth();
		int btnHeight = activity.analysisButton.getHeight();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) activity.analysisButton.getLayoutParams();
		int newX = viewWidth /2 - btnWidth/2;
		// For a 1080x1600 view and a 200x120 button: x = 540 - 100 = 440, and y = 1600/4*3 - 120 -
		// 20 = 1060; the division runs before the multiply.
		int newY = viewHeight /4*3 - btnHeight -20;
		if (newX != params.x|| newY != params.y) {
			params.x = newX;
			params.y = newY;
			activity.analysisButton.setLayoutParams(params);
			activity.renderer.setBottomOffset(btnHeight +20);
		}else {
			activity.mingPanView.getViewTreeObserver().removeOnPreDrawListener(this);
		}
		// Returning false cancels the current draw, including the last pass, the one in which the
		// listener removes itself.
		return false;
	}
}
