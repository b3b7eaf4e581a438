/*
 * Runs in-app purchases and keeps a non-cancelable loading dialog on screen while a payment is
 * pending. pay builds the request from the person's id and the product list, adds the signed-in
 * user's id when a session exists, and starts the purchase. Every outcome, from this flow or from
 * the inherited callbacks, dismisses the dialog, and success, failure or cancel is passed on to
 * mOnPayCallback when one is set. On success a flag is also saved in the default preferences and
 * the purchase is logged.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.os.Bundle;
import android.preference.PreferenceManager;

import account.login.LoginSession;

import analytics.PurchaseTracker;

import app.pay.gm.GmPayManager;
import app.pay.gm.PayCallback;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;

import dialog.LoadingDialog;

import java.util.List;

import oms.mmc.fortunetelling.independent.elrevan.provider.BaseElreVanPayVersionManager;
import oms.mmc.fortunetelling.independent.elrevan.provider.Person;
import oms.mmc.pay.MMCPayController;

import toast.ToastUtil;

public class ElreVanPayManager extends BaseElreVanPayVersionManager {

    public LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so pay must not run before onCreate.
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPayCancel(String orderId, String serialNumber, MMCPayController.ServiceContent serviceContent) {
        super.onPayCancel(orderId, serialNumber, serviceContent);
        progressDialog.dismiss();
    }

    @Override
    public void onPayFailture(String orderId, String serialNumber, MMCPayController.ServiceContent serviceContent) {
        super.onPayFailture(orderId, serialNumber, serviceContent);
        progressDialog.dismiss();
    }

    @Override
    public void onPaySuccessed(String orderId, String serialNumber, MMCPayController.ServiceContent serviceContent) {
        super.onPaySuccessed(orderId, serialNumber, serviceContent);
        progressDialog.dismiss();
    }

    @Override
    public void pay(Person person, List<PayParams.Products> centerProducts) {
        progressDialog.show();
        // The fixed identifiers are passed to the request unchanged; the person id supplies the
        // per-buyer value.
        PayParams payParams = PayParams.genPayParams(getActivity(), "10263", "elrevan", person.getId(), centerProducts);
        if (LoginSession.getInstance().isAuthenticated()) {
            payParams.setUserId(LoginSession.getInstance().getUserId2());
        }
        GmPayManager.getInstance().startPay(getActivity(), payParams, new PayCallback() {
            @Override
            public void onPaySuccess(String payOrderNo, Purchase purchase, GmProductDetails gmProductDetails) {
                progressDialog.dismiss();
                if (mOnPayCallback != null) {
                    mOnPayCallback.onPaySuccess(payOrderNo);
                }
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("isPayAnything", true).apply();
                // Prices arrive in micros, so dividing by one million gives the amount: 1990000
                // becomes 1.99.
                PurchaseTracker.logPurchase(gmProductDetails.getPriceAmountMicros() / 1000000.0f, gmProductDetails.getPriceCurrencyCode(), payOrderNo, purchase.getPurchaseToken());

            }

            @Override
            public void onPayFailure(String msg) {
                progressDialog.dismiss();
                ToastUtil.show(getActivity(), msg);
                if (mOnPayCallback != null) {
                    mOnPayCallback.onPayFailure();
                }
            }

            @Override
            public void onCancel() {
                progressDialog.dismiss();
                if (mOnPayCallback != null) {
                    mOnPayCallback.onPayCancel();
                }
            }
        });

    }

    @Override
    public void pay(String orderId, String serialNumber, MMCPayController.ServiceContent serviceContent, float price,
            String title, String content, boolean flag, String extra) {
    }

}
