/*
 * Root of the pay handler types, holding only the Context passed to attach.
 */
package oms.mmc.pay2;

import android.content.Context;

public class PayBase {

    public Context context;

    protected void attach(Context context) {
        this.context = context;
    }
}
