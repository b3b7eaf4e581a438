/*
 * Click handler for the push screen that opens one of two screens for the activity's current
 * person and then finishes the push activity. The action "push_action_tianpan" leads to
 * MingPanAnalysisDetailActivity at the position stored in the extras; any other action opens
 * LiuNianActivity.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class PushActionClickListener implements View.OnClickListener {
	final PushActivity activity;
	final String action;
	final Bundle extras;
	PushActionClickListener(PushActivity act, String action, Bundle extras) {
		this.activity = act;
		this.action = action;
		this.extras = extras;
	}
	@Override
	public void onClick(View v) {
		// action must not be null, since equals is called on it; extras is read only on this first
		// branch.
		if (action.equals("push_action_tianpan")) {
			// A missing "push_action_postion" key makes getInt return 0, so the detail screen then
			// opens at position 0, with false as the third argument.
			Bundle args = MingPanAnalysisDetailActivity.createArguments(extras.getInt("push_action_postion"), this.activity.personInfo.id, false);
			Intent intent = new Intent(this.activity, MingPanAnalysisDetailActivity.class);
			intent.putExtras(args);
			activity.startActivity(intent);
			activity.finish();
		}else {
			Bundle args = LiuNianActivity.buildArguments(this.activity.personInfo.id);
			Intent intent = new Intent(this.activity, LiuNianActivity.class);
			intent.putExtras(args);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
