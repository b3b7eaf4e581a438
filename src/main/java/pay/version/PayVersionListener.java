/*
 * Callbacks that a pay manager relays for success, failure and cancellation.
 */
package pay.version;

public interface PayVersionListener {

    void onPaySuccess(String response);

    void onPayFailure();

    void onPayCancel();
}
