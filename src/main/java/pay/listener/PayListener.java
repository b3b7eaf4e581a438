/*
 * Callbacks for one pay request: start, success, and finish with success and cancel flags.
 */
package pay.listener;

public interface PayListener {

    void onStart(PayRequest request);

    void onSuccess(PayRequest request);

    void onFinish(PayRequest request, boolean success, boolean cancel);

}
