package app.pay;

import android.content.Context;

/** Told by the pay SDK how a payment it ran ended. */
public interface PaySdkCallback {
    void onSuccess(Context context);

    void onFailure(Context context);
}
