/*
 * Click handler for the detail screen's rating dialog that closes the dialog first and then hands
 * control to MingPanAnalysisDetailActivity.handleDialogAction.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

public final class DetailActionClickListener implements View.OnClickListener {
	final MingPanAnalysisDetailActivity activity;
	final RatingDialog dialog;
	public DetailActionClickListener(MingPanAnalysisDetailActivity act, RatingDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
		activity.handleDialogAction();
	}
}
