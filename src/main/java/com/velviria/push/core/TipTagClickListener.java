/*
 * Handles taps on the tip buttons by running the tapped button's action and then closing the
 * dialog.
 */
package com.velviria.push.core;

import com.velviria.push.core.action.PushActionDispatcher;
import com.velviria.push.core.model.TipActivityInfo;
import com.velviria.push.core.view.flowlayout.OnTagClickListener;

final class TipTagClickListener implements OnTagClickListener {
	final TipDialogActivity activity;

	TipTagClickListener(TipDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTagClick(int position) {
		TipActivityInfo info = activity.info;
		// Positions line up because the adapter was built from this same buttons list.
		TipActivityInfo.DicBtn btn = info.buttons.get(position);
		PushActionDispatcher.dispatch(activity.getApplicationContext(), btn.action, btn.actionContent);
		activity.finish();
		return true;
	}
}
