/*
 * Callback that onPaySuccess invokes once the order has been stored.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

public interface PaySuccessListener {
    void onSuccess();
}
