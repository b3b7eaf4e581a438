/*
 * Posted to the main looper by GMPayManager.showMessage to show a long toast with the given text
 * when the caller is not on the main thread.
 */
package oms.mmc.pay.gmpay;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final Context context;
    final String message;
    final GMPayManager manager;

    ToastRunnable(GMPayManager manager, Context context, String message) {

        this.manager = manager;
        this.context = context;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(context, message, 1).show();
    }
}
