/*
 * Receives the loaded analysis on the handler's looper, caches it in the fragment and renders it.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.os.Handler;
import android.os.Message;

import oms.mmc.elrevan.model.DaShiZhenYan;

final class DaShiHandler extends Handler {
	final DaShiAnalysisFragment owner;

	DaShiHandler(DaShiAnalysisFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void handleMessage(Message message) {
		// Only messages with what == 0, which DaShiLoadThread sends, are handled, and only while
		// owner.k() holds.
		if (owner.k() && message.what == 0) {
			owner.daShiData = (DaShiZhenYan) message.obj;
			owner.showDaShi(owner.daShiData);
		}
	}
}
