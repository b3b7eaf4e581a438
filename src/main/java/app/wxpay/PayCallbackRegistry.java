/*
 * Holds, process-wide, the activity and pay-result callback of the current payment, shared through
 * the holder's static instance. attach overwrites both values, so only the latest caller is kept,
 * and detach clears both.
 */
package app.wxpay;

import android.app.Activity;

public class PayCallbackRegistry {
    public Activity activity;
    public PayResultCallback callback;

    public PayCallbackRegistry() {
    }

    public static class InstanceHolder {
        public static final PayCallbackRegistry INSTANCE = new PayCallbackRegistry();

        public static PayCallbackRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static PayCallbackRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public void attach(Activity activity, PayResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void detach() {
        this.callback = null;
        this.activity = null;
    }
}
