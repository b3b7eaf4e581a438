/*
 * Click handler that dismisses the current CardPage dialog, shows the loading dialog in its place
 * and then calls proceed on the page.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.view.View;

import com.unionpay.mobile.android.resource.Strings;

final class ResetClickListener implements View.OnClickListener {
    final CardPage page;

    ResetClickListener(CardPage cardPage) {
        this.page = cardPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.page.dismissDialog();
        this.page.dialog.showLoading(Strings.current.loadingText);
        this.page.proceed();
    }
}
