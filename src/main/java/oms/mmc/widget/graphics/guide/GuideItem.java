package oms.mmc.widget.graphics.guide;

import android.view.MotionEvent;

/**
 * A node of the guide tree. GuideGroup binds it to a controller and a parent, then calls onAttach;
 * the controller passes touches and the show, hide, shown, idle and dismiss steps down the tree.
 * A plain item consumes no touch and does nothing at each step.
 */
public abstract class GuideItem {

	GuideController controller;
	GuideGroup parent;

	protected void onAttach() {
	}

	protected boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	protected void onShow() {
	}

	protected void onHide() {
	}

	protected void onShown() {
	}

	protected void onDismiss() {
	}

	protected void onIdle() {
	}
}
