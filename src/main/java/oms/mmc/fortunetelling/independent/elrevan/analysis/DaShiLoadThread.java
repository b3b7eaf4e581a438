/*
 * Builds the analysis away from the UI thread and hands it to the fragment's handler.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import oms.mmc.elrevan.model.DaShiZhenYan;

final class DaShiLoadThread extends Thread {
	final DaShiAnalysisFragment owner;

	DaShiLoadThread(DaShiAnalysisFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void run() {
		// This constructor does the work on this thread, using the chart and person prepared in
		// the fragment's onCreate.
		DaShiZhenYan result = new DaShiZhenYan(owner.chart, owner.D, owner.recordProvider);
		owner.handler.obtainMessage(0, result).sendToTarget();
	}
}
