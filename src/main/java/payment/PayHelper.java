package payment;

import android.content.Context;

/**
 * The host app's hooks of the checkout: customer service and the VIP introduction. A host that
 * has them registers its helper with {@link PayUtils#setHelper}; without one the checkout opens
 * neither.
 */
public abstract class PayHelper {
    public abstract void openService(Context context);

    public abstract void openVipIntro(Context context);
}
