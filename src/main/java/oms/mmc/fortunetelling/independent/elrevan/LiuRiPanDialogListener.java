/*
 * Reacts to chart dialog button clicks. Only BUTTON_POSITIVE runs LiuRiPanActivity.access$900 on
 * the activity, and any other button value is ignored.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.DialogInterface;

import oms.mmc.fortunetelling.independent.elrevan.chart.ChartListener;

final class LiuRiPanDialogListener implements ChartListener {

	final LiuRiPanActivity activity;

	LiuRiPanDialogListener(LiuRiPanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDialogClick(int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			LiuRiPanActivity.access$900(activity);
		}
	}
}
