/*
 * Click handler for InitView that first runs createScrollArea, which continues to the card list or
 * exits for upgrade type "02", and then dismisses the dialog.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
    final InitView initView;

    ContentClickListener(InitView initView) {
        this.initView = initView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.initView.createScrollArea();
        this.initView.dismissDialog();
    }
}
