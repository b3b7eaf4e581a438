/*
 * onCreate reads the PayParams from the arguments, and onViewCreated wires the retry button and
 * starts the first payment. Each payment reports to an anonymous PayCallback. Success and cancel
 * both go through finishWithResult, which sets RESULT_OK on the host with a pay_status extra;
 * failure keeps the screen open instead.
 */
package app.pay.gm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.talvavan.pay.R;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.model.PayParams;

import api.PayProductUtils;
import app.base.ui.BaseFragment;

/**
 * The checkout for Google Play alone: pays the PayParams of its arguments through GmPayManager at
 * once. Paid, it closes with pay_status 2 and the order and purchase; cancelled, with pay_status 4
 * as when the user leaves; failed, it shows why and offers to try again.
 */
public class GooglePayFragment extends BaseFragment {
    private PayParams payParams;
    private TextView messageView;
    private View retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payParams = (PayParams) getArguments().getSerializable("com_velviria_pay_intent_params");
        // Finishing does not stop the view from being created, which is why onViewCreated checks
        // payParams again before calling pay.
        if (payParams == null) {
            getHostActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_google_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageView = view.findViewById(R.id.pay_google_message);
        retryButton = view.findViewById(R.id.pay_google_retry);
        // Retry reruns pay with the same PayParams.
        retryButton.setOnClickListener(v -> pay());
        if (payParams != null) {
            pay();
        }
    }

    private void pay() {
        // The retry button is hidden while a payment is running, so this screen cannot start a
        // second payment at the same time.
        retryButton.setVisibility(View.GONE);
        messageView.setText(R.string.pay_google_paying);
        GmPayManager.getInstance().startPay(getHostActivity(), payParams, new PayCallback() {
            @Override
            public void onPaySuccess(String payOrderNo, Purchase purchase, GmProductDetails details) {
                Intent intent = new Intent();
                intent.putExtra("pay_order_data", payOrderNo);
                // The purchase travels in the Intent as a JSON string built by
                // PayProductUtils.toJson.
                intent.putExtra("pay_purchase_data", PayProductUtils.toJson(purchase));
                finishWithResult(2, intent);
            }

            @Override
            public void onPayFailure(String msg) {
                // The callback can arrive after the fragment has gone, so the views are only
                // touched while it is alive.
                if (!isFragmentAlive()) {
                    return;
                }
                messageView.setText(msg);
                retryButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                // A cancel returns status 4 with no order or purchase extras.
                finishWithResult(4, new Intent());
            }
        });
    }

    private void finishWithResult(int state, Intent intent) {
        // Once the fragment is no longer alive the result is dropped and the host activity is left
        // untouched.
        if (!isFragmentAlive()) {
            return;
        }
        intent.putExtra("pay_status", state);
        // Every outcome is RESULT_OK, so the caller must read pay_status to tell a payment (2)
        // from a cancel (4).
        getHostActivity().setResult(Activity.RESULT_OK, intent);
        getHostActivity().finish();
    }
}
