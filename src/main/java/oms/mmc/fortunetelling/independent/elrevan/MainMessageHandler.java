/*
 * Handles three message codes for the main activity and skips every message once the activity is
 * finishing. Code 1 shows the view in obj and runs the object loaded from R.animator.itemtotate
 * against it, code 2 shows the view and passes it to access$800, and code 3 calls
 * drawerLayout.c(3).
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nineoldandroids.a.a;
import com.nineoldandroids.a.c;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class MainMessageHandler extends Handler {

	final MainActivityNew activity;

	MainMessageHandler(MainActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Keeps queued messages from touching views of an activity that is closing.
		if (!activity.isFinishing()) {
			int what = msg.what;
			if (what == 1) {
				View vv = (View) msg.obj;
				a animator = c.a(activity, R.animator.itemtotate);
				animator.a(vv);
				// The view is made visible before a() is called on the loaded object.
				vv.setVisibility(View.VISIBLE);
				animator.a();
			} else if (what == 2) {
				View vv = (View) msg.obj;
				vv.setVisibility(View.VISIBLE);
				MainActivityNew.access$800(vv);
			} else if (what == 3) {
				activity.drawerLayout.c(3);
			}
		}
	}
}
