/*
 * Handler that dispatches messages only once the controller has started, apart from message 1002,
 * which starts it. Any other message is re-queued at its first due time, kept under the atTime
 * extra.
 */
package oms.mmc.widget.graphics.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GuideHandler extends Handler {
	
	final GuideController controller;
	
	GuideHandler(GuideController c, Looper looper, Callback callback) {
		super(looper, callback);
		controller = c;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		if (controller.started || 1002 == msg.what) {
			super.dispatchMessage(msg);
		} else {
			long dueTime = msg.getData().getLong("atTime", msg.getWhen() - 1);
			Message m = Message.obtain(msg);
			m.getData().putLong("atTime", dueTime);
			sendMessageAtTime(m, dueTime);
		}
	}
}
