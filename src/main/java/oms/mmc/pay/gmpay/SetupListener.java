/*
 * Reacts to billing setup completing. On failure it logs a warning, shows the cannot-connect toast
 * and stops, so no inventory query runs and no query-finished notice is sent. On success it marks
 * an async operation on the helper and runs QueryInventoryTask on a new thread, with the manager's
 * InventoryListener as the receiver.
 */
package oms.mmc.pay.gmpay;

import android.os.Handler;

import oms.mmc.R;
import oms.mmc.util.Logger;

public final class SetupListener implements OnSetupFinishedListener {
    final GMPayManager manager;

    public SetupListener(GMPayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Logger.logWarning("GMPayManagerV3", "Problem setting up in-app billing: " + result);
            manager.showMessage(manager.context, R.string.oms_mmc_gm_pay_cannot_connect_title);
            return;
        }
        BillingHelper helper = manager.helper;
        OnInventoryLoadedListener inventoryListener = this.manager.inventoryListener;
        // new Handler() binds to the current thread's Looper, so this callback must run on a
        // thread that has one; the handler is passed to the task.
        Handler handler = new Handler();
        helper.checkNotDisposed();
        helper.checkSetupDone("queryInventory");
        helper.flagStartAsync("refresh inventory");
        new Thread(new QueryInventoryTask(helper, inventoryListener, handler)).start();
    }
}
