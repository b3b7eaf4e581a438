/*
 * Pay button handler for CardPage. It ignores clicks while the page is busy; otherwise it closes
 * input, validates, and either shows a message or starts payment.
 */
package com.unionpay.mobile.android.nocard.pages;

import android.view.View;

import com.unionpay.mobile.android.resource.Strings;
import com.unionpay.mobile.android.utils.JsonUtil;
import com.unionpay.mobile.android.validation.ValidationResult;

import org.json.JSONObject;

final class PayClickListener implements View.OnClickListener {
    final CardPage page;

    PayClickListener(CardPage cardPage) {
        this.page = cardPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (!this.page.isBusy()) {
            this.page.checker.finishInput();
            ValidationResult result = this.page.checker.validate();
            // The validation value is the message when validation fails and the payload when it
            // passes. A failed earlier server result also blocks payment.
            if (!result.isValid()) {
                this.page.showMessage(result.value);
            } else if (this.page.serverResult != null && !this.page.serverResult.isSuccess()) {
                this.page.showMessage(this.page.serverResult.errorMessage);
            } else {
                this.page.dialog.showLoading(Strings.current.loadingText);
                // Without direct pay, the value is posted to the action named in payAction and
                // step becomes 102; direct pay calls proceed and sets step 104.
                if (!this.page.directPay) {
                    JSONObject jsonObj = this.page.payData.payAction;
                    this.page.engine.postAction(JsonUtil.getString(jsonObj, "action"), result.value, 0);
                    this.page.step = 102;
                    return;
                }
                this.page.proceed();
                this.page.step = 104;
            }
        }
    }
}
