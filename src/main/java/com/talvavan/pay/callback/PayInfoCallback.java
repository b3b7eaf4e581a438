package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

import java.io.Serializable;

/**
 * The caller's view of its checkout: created, pay button tapped, paid, closed. It travels inside
 * the Serializable PayParams.
 */
public interface PayInfoCallback extends Serializable {
    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
