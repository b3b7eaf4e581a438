/*
 * Posted runnable that, when no tick or show message is pending, schedules an immediate tick and
 * idles the root.
 */
package oms.mmc.widget.graphics.guide;

final class ShowRunnable implements Runnable {
	final GuideController controller;

	ShowRunnable(GuideController c) {
		controller = c;
	}

	@Override
	public final void run() {
		if (!controller.handler.hasMessages(1001) && !controller.handler.hasMessages(1000)) {
			controller.scheduleTick(0);
			controller.root.onIdle();
		}
	}

}
