/*
 * On dialog cancel, clears the same self, looked and go-markeying flags in ElrevanPrefs. A
 * cancelled dialog is already closing, so no dismiss call is made.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.DialogInterface;

import oms.mmc.fortunetelling.independent.elrevan.util.ElrevanPrefs;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	
	final MainActivityNew activity;

	DismissCancelListener(MainActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		ElrevanPrefs.setSelf(activity, false);
		ElrevanPrefs.setLooked(activity, false);
		ElrevanPrefs.setGoMarkeying(activity, false);
	}
}
