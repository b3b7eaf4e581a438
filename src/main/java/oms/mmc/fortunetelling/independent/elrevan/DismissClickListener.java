/*
 * On a click, clears the self, looked and go-markeying flags in ElrevanPrefs for the activity,
 * then dismisses its rateDialog.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;

final class DismissClickListener implements View.OnClickListener {
	
	final MainActivityNew activity;

	DismissClickListener(MainActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ElrevanPrefs.setSelf(activity, false);
		ElrevanPrefs.setLooked(activity, false);
		ElrevanPrefs.setGoMarkeying(activity, false);
		// rateDialog must already be set on the activity when this runs.
		activity.rateDialog.dismiss();
	}
}
