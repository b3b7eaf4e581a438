/*
 * A two-button dialog inflated from pay_cancel_dialog. The caller sets its message by resource id
 * and a click listener for each button. A button's listener must dismiss the dialog itself if it
 * should close.
 */
package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The checkout's two-button question (leave the payment, payment failed: ask customer service).
 */
public class PayCancelDialog extends Dialog {
    public PayCancelDialog(Context context) {
        super(context);
        // The layout is set in the constructor so the setters can find their views right after
        // construction, before show.
        setContentView(R.layout.pay_cancel_dialog);
    }

    public void setMessage(int resId) {
        ((TextView) findViewById(R.id.pay_cancel_dialog_message)).setText(resId);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.pay_cancel_dialog_confirm).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.pay_cancel_dialog_cancel).setOnClickListener(listener);
    }
}
