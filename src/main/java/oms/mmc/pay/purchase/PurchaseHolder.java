/*
 * Mutable holder giving shared access to one purchase SDK Purchase object.
 */
package oms.mmc.pay.purchase;

import mm.purchasesdk.Purchase;

public final class PurchaseHolder {
    public Purchase purchase;
}
