/*
 * Passes a click on to the throttle's clickListener only while isClickAllowed holds, and then
 * disables the view.
 */
package oms.mmc.promo;

import android.view.View;

final class ClickThrottleListener implements View.OnClickListener {
    final ClickThrottle throttle;

    ClickThrottleListener(ClickThrottle throttle) {
        this.throttle = throttle;
    }
    @Override
    public final void onClick(View v) {
        long currTime = System.currentTimeMillis();
        if (this.throttle.isClickAllowed(currTime)) {
            if (this.throttle.clickListener != null) {
                this.throttle.clickListener.onClick(v);
            }
            // No timestamp is written here; the six-hour window restarts only when the caller
            // invokes setThrottled(true).
            this.throttle.view.setClickable(false);
        }
    }

}
