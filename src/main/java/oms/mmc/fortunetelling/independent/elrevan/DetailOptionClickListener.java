/*
 * Click handler that writes false through ElrevanPrefs.setGoMarkeying for the activity and then
 * closes the rating dialog; the preference is written before the dismissal, and nothing else on
 * the activity is called.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;
import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

public final class DetailOptionClickListener implements View.OnClickListener {
	final MingPanAnalysisDetailActivity activity;
	final RatingDialog dialog;
	public DetailOptionClickListener(MingPanAnalysisDetailActivity act, RatingDialog dialog) {
		this.activity = act;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ElrevanPrefs.setGoMarkeying(activity, false);
		dialog.dismiss();
	}
}
