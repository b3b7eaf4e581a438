/*
 * Click handler that closes the detail screen's rating dialog and then passes the activity to
 * ElrevanPrefs.onFirstStart; unlike the action listener, it never calls back into the activity
 * itself.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;
import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

public final class DetailDismissClickListener implements View.OnClickListener {
	final MingPanAnalysisDetailActivity activity;
	final RatingDialog dialog;
	public DetailDismissClickListener(MingPanAnalysisDetailActivity act, RatingDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
        ElrevanPrefs.onFirstStart(activity);
	}
}
