/*
 * Click handler for the main screen that closes the activity's rateDialog and then passes the
 * activity to ElrevanPrefs.onFirstStart, the same steps as the detail screen's dismiss handler.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;

final class MainDismissClickListener implements View.OnClickListener {
	final MainActivityNew activity;
	MainDismissClickListener(MainActivityNew act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		activity.rateDialog.dismiss();
		ElrevanPrefs.onFirstStart(activity);
	}
}
