/*
 * Runs on a worker thread: it fetches a list from the fragment, posts it to the fragment's handler
 * as message 9, and then calls buildAnalysis on this same thread.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import java.util.List;

final class PersonLoadThread extends Thread {
	final MingPanAnalysisFragment fragment;

	PersonLoadThread(MingPanAnalysisFragment mingPanAnalysisFragment) {
		this.fragment = mingPanAnalysisFragment;
	}

	@Override
	public final void run() {
		List localList = MingPanAnalysisFragment.access$800(this.fragment);
		this.fragment.handler.obtainMessage(9, localList).sendToTarget();
		this.fragment.buildAnalysis();
	}
}
