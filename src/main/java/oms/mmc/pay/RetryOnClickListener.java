/*
 * Dialog click handler that restarts a payment. Whichever button is pressed, it calls
 * controller.pay again with the activity, key and result listener it was built with, so the whole
 * flow starts over.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.DialogInterface;

final class RetryOnClickListener implements DialogInterface.OnClickListener {

    final MMCPayController controller;
    final Activity activity;
    final String key;
    final PayResultListener listener;

    RetryOnClickListener(MMCPayController controller, Activity activity, String key, PayResultListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        controller.pay(activity, key, listener);
    }
}
