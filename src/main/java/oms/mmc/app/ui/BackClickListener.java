/*
 * Handles clicks on LayoutActivity's top-bar back button and calls onBackPressed unless
 * activity.b().c() returns true.
 */
package oms.mmc.app.ui;

import android.view.View;

/**
 * <p>Title : 返回事件监听</p>
 */

final class BackClickListener implements View.OnClickListener {
	final LayoutActivity activity;

	BackClickListener(LayoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(!activity.b().c()) {
			activity.onBackPressed();
		}
	}

}
