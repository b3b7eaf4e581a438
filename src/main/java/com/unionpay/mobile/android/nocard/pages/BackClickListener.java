/*
 * Click handler that dismisses the given CardPage's dialog and then sets that page's step to 100.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final CardPage page;

    BackClickListener(CardPage cardPage) {
        this.page = cardPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.page.dismissDialog();
        this.page.step = 100;
    }
}
