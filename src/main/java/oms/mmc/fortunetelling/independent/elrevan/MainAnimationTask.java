/*
 * Off the calling thread, applies MainActivityNew.access$900 to the first layout and then the
 * second. It then posts message 2 carrying targetView to the activity's handler, which shows the
 * view there.
 */
package oms.mmc.fortunetelling.independent.elrevan;

final class MainAnimationTask implements Runnable {
	
	final MainAnimationListener listener;

	MainAnimationTask(MainAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		MainActivityNew.access$900(listener.activity, listener.firstLayout);
		MainActivityNew.access$900(listener.activity, listener.secondLayout);
		
		listener.activity.handler.obtainMessage(2, listener.targetView).sendToTarget();
	}
}
