/*
 * Sends lifecycle events to FolatBtnTask. It calls onDestroy only for ON_DESTROY and returns at
 * once on the any-event pass.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FolatBtnTask_LifecycleAdapter implements GeneratedAdapter {

    public final FolatBtnTask mReceiver;

    public FolatBtnTask_LifecycleAdapter(FolatBtnTask receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // When a logger is supplied, it approves the call only once per observer method, so
            // onDestroy does not run twice for the same event.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
