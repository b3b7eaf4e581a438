/*
 * Mutable holder for one Android Handler, set and read through its public field.
 */
package oms.mmc.pay.crypto;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;

    public HandlerHolder() {
    }
}
