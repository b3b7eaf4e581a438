package app.pay.gm;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;

/** The end of one Google Play payment. */
public interface PayCallback {
    void onPaySuccess(String payOrderNo, Purchase purchase, GmProductDetails gmProductDetails);

    void onPayFailure(String msg);

    void onCancel();
}
