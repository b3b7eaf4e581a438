/*
 * Click handler that closes input on the CardPage checker, then shows the stored server result's
 * title and message as an error; it needs serverResult to be non-null.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CardPage page;

    RetryClickListener(CardPage cardPage) {
        this.page = cardPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.page.checker.finishInput();
        this.page.showError(this.page.serverResult.title, this.page.serverResult.message);
    }
}
