/*
 * Handler that opens MingPanAnalysisDetailActivity for any message, whatever its contents, with
 * arguments built from position 0, the current person's id and true.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class MingPanHandler extends Handler {
	final MingPanActivity activity;
	MingPanHandler(MingPanActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		// Nothing is started once the activity is finishing.
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, MingPanAnalysisDetailActivity.class);
			intent.putExtras(MingPanAnalysisDetailActivity.createArguments(0, this.activity.personInfo.id, true));
			this.activity.startActivity(intent);
		}
	}
}
