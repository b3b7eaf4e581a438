/*
 * Starts an order sync when the recover button is clicked: the shared OrderSyncer gets the click
 * throttle as its listener, and a new SyncTask thread starts only if the syncer is not already
 * syncing.
 */
package oms.mmc.fortunetelling.independent.elrevan.analysis;

import android.view.View;

import oms.mmc.fortunetelling.independent.elrevan.provider.OrderSyncer;
import oms.mmc.fortunetelling.independent.elrevan.provider.SyncTask;
import oms.mmc.promo.ClickThrottle;

final class RecoverClickListener implements View.OnClickListener {
	final PersonListFragment fragment;
	final ClickThrottle throttle;

	RecoverClickListener(PersonListFragment paramPersonListFragment,
			ClickThrottle paramClickThrottle) {
		this.fragment = paramPersonListFragment;
		this.throttle = paramClickThrottle;
	}

	@Override
	public final void onClick(View paramView) {
		OrderSyncer localOrderSyncer = OrderSyncer.getInstance(this.fragment.D);
		localOrderSyncer.listener = this.throttle;
		// Because syncing is set before the thread starts, a second click finds it true and starts
		// no extra thread.
		if (!localOrderSyncer.syncing) {
			localOrderSyncer.syncing = true;
			new Thread(new SyncTask(localOrderSyncer)).start();
		}
	}
}
