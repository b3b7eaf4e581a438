/*
 * Posted runnable that cancels the controller's pending 1001 ticks, then dismisses the items under
 * the root.
 */
package oms.mmc.widget.graphics.guide;

final class DismissRunnable implements Runnable {

	final GuideController controller;

	DismissRunnable(GuideController c) {
		controller = c;
	}

	@Override
	public final void run() {
		controller.handler.removeMessages(1001);
		controller.root.onDismiss();
	}

}
