/*
 * Payment callback that, once a payment succeeds, asks MingPanAnalysisDetailActivity to redraw its
 * content through refreshPage.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import oms.mmc.fortunetelling.independent.elrevan.provider.PaySuccessListener;

final class DetailRefreshListener implements PaySuccessListener {
	final MingPanAnalysisDetailActivity activity;
	DetailRefreshListener(MingPanAnalysisDetailActivity act) {
		activity = act;
	}
	@Override
	public void onSuccess() {
		activity.refreshPage();
	}
}
