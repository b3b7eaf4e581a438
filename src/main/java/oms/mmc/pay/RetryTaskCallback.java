/*
 * Handles a BaseData reply. On failure it re-queues the request as a POST OrderTask to the
 * order-task endpoint with the same parameters, saves it to disk and signals the manager so it is
 * retried later; successful replies are ignored.
 */
package oms.mmc.pay;

import java.util.HashMap;

import oms.mmc.util.Logger;

final class RetryTaskCallback implements Callback {
    final OrderManager manager;
    final HashMap params;

    RetryTaskCallback(OrderManager manager, HashMap params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void onResult(Object result) {
        BaseData data = null;
        data = (BaseData) result;
        if (!data.isSuccess()) {
            OrderTask task = new OrderTask(OrderManager.getOrderTaskUrl(), "post", params);
            if (Logger.enabled)
                new StringBuilder().append("task is error param：").append(task.getKey());
            OrderManager.saveTask(manager, task);
            manager.sendAsyncBroadcast();
        }
    }
}
