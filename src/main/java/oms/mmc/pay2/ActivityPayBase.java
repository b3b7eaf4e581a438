/*
 * Base for pay handlers that must be bound to an Activity and must supply an ExitHandler through
 * getPayProvider.
 */
package oms.mmc.pay2;

import android.app.Activity;
import android.content.Context;

import oms.mmc.promo.ExitHandler;

public abstract class ActivityPayBase extends PayDefault {

    public abstract ExitHandler getPayProvider();


    /**
     * This is final, so subclasses cannot skip the check; a non-Activity context throws
     * IllegalArgumentException before anything is stored.
     */
    @Override
    protected final void attach(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must from activity");
        }
        super.attach(context);
    }


}
