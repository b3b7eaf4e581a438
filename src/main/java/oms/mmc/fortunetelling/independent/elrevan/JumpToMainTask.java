/*
 * Runnable that calls goToMain on the WelcomeActivity it was built with when it runs.
 */
package oms.mmc.fortunetelling.independent.elrevan;

final class JumpToMainTask implements Runnable {
	final WelcomeActivity activity;

	JumpToMainTask(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
	public final void run() {
		activity.goToMain();
	}
}
