package com.talvavan.pay;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The pay library's progress dialog, written from its callers (the Google pay flow and the
 * checkout): a spinning bar while a pay request runs.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
