package oms.mmc.widget.graphics.guide;

import android.view.MotionEvent;

import java.util.ArrayList;

public class GuideGroup extends GuideItem {

	ArrayList<GuideItem> children = new ArrayList<GuideItem>();

	/**
	 * Adds the item to the children, then binds it to this group and its controller and attaches
	 * it. Binding is skipped without a controller or when already bound, so onAttach runs once
	 * per controller.
	 */
	final void addChild(GuideItem item) {
		if (!children.contains(item)) {
			children.add(item);
		}
		if (controller != null && controller != item.controller) {
			item.controller = controller;
			item.parent = this;
			item.onAttach();
		}
	}

	@Override
	protected final boolean onTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		// Children are tried in list order, and the first to consume the event stops the loop.
		for (int i = 0; i < children.size(); ++i) {
			if (children.get(i).onTouchEvent(event)) {
				intercepted = true;
				break;
			}
		}
		return intercepted;
	}

	@Override
	protected final void onShow() {
		for (int i = 0; i < children.size(); ++i) {
			children.get(i).onShow();
		}
	}

	@Override
	protected final void onHide() {
		for (int i = 0; i < children.size(); ++i) {
			children.get(i).onHide();
		}
	}

	@Override
	protected final void onShown() {
		for (int i = 0; i < children.size(); ++i) {
			children.get(i).onShown();
		}
	}

	@Override
	protected final void onDismiss() {
		for (int i = 0; i < children.size(); ++i) {
			children.get(i).onDismiss();
		}
	}

	@Override
	protected final void onIdle() {
		for (int i = 0; i < children.size(); ++i) {
			children.get(i).onIdle();
		}
	}

}
