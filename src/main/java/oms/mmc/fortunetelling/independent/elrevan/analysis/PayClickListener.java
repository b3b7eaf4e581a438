/*
 * Opens the detail activity's pay dialog whenever the DaShi pay button is pressed.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.MingPanAnalysisDetailActivity;

final class PayClickListener implements View.OnClickListener {
	final DaShiAnalysisFragment owner;
	final MingPanAnalysisDetailActivity activity;

	PayClickListener(DaShiAnalysisFragment fragment, MingPanAnalysisDetailActivity detailActivity) {
		owner = fragment;
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored; every click opens the same dialog, whether or not the
		// content is already paid.
		activity.showPayDialog();
	}
}
