/*
 * Base for pay handlers bound to an Activity that receive creation and result events through
 * onPayCreate and onPayResult.
 */
package oms.mmc.pay2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class ActivityPayResultBase extends PayBase {
    /**
     * Any non-Activity context is rejected with IllegalArgumentException, and because this is
     * final every subclass keeps the check.
     */
    @Override
    protected final void attach(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must from activity");
        }
        super.attach(context);
    }

    /**
     * Empty by default; a subclass overrides it only if it needs setup at creation time.
     */
    public void onPayCreate(Bundle savedInstanceState) {

    }

    public abstract void onPayResult(int requestCode, int resultCode, Intent data);
}
