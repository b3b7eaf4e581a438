/*
 * Waits for an animation to end, then starts a new thread running MainAnimationTask. That task
 * reads the activity, both layouts and targetView from this listener's fields. Start and repeat
 * events are ignored.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

final class MainAnimationListener implements Animation.AnimationListener {
	
	final MainActivityNew activity;
	
	final LinearLayout firstLayout;
	
	final LinearLayout secondLayout;
	
	final View targetView;

	MainAnimationListener(MainActivityNew activity, LinearLayout firstLayout, LinearLayout secondLayout, View targetView) {
		this.activity = activity;
		this.firstLayout = firstLayout;
		this.secondLayout = secondLayout;
		this.targetView = targetView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// A fresh thread is started for each end event, so view changes in the task must go back
		// through the activity's handler.
		new Thread(new MainAnimationTask(this)).start();
	}
}
