package com.talvavan.pay.paypal;

import android.util.Log;

/**
 * Stand-in for the pay library's PayPal checkout (the PayPal SDK is not served here). Starting it
 * opens nothing, so a PayPal payment stays unpaid; the checkout asks the server for the order's
 * state when the user comes back.
 */
public final class PaypalManager {
    private static final PaypalManager INSTANCE = new PaypalManager();

    private PaypalManager() {
    }

    public static PaypalManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Log.i("PaypalManager", "no PayPal checkout here");
    }
}
