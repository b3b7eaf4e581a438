/*
 * Shows a short toast when an order-recovery broadcast arrives, with one message for the fail
 * action and another for the success action; any other action shows nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

final class OrderResultReceiver extends BroadcastReceiver {
	final PersonListFragment fragment;

	OrderResultReceiver(PersonListFragment paramPersonListFragment) {
		this.fragment = paramPersonListFragment;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		String str = paramIntent.getAction();
		if (str.equals("action_order_fail"))
			Toast.makeText(this.fragment.D, R.string.elrevan_plug_order_recover_fail, 0)
					.show();
		// The loop body returns at once for any action other than success, so the fail action ends
		// here after its toast.
		while (!str.equals("action_oder_success"))
			return;
		Toast.makeText(this.fragment.D, R.string.elrevan_plug_order_recover_success, 0)
				.show();
	}
}
