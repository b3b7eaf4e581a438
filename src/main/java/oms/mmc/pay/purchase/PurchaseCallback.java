package oms.mmc.pay.purchase;

import oms.mmc.pay.PayCallback;

/**
 * mm.purchasesdk callback接口类.
 */
public interface PurchaseCallback extends PayCallback {
}
