package webcore;

import android.content.Intent;

import pay.version.PayVersionManager;

/**
 * Reads the checkout screen's answer to a page's pay call ({@code pay_status} 2 paid, with the
 * order in {@code pay_order_data}; 4 cancelled; any other status failed) and tells the page's
 * listener.
 */
public class PayHelper extends PayVersionManager {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || !data.hasExtra("pay_status")) {
            return;
        }
        int status = data.getIntExtra("pay_status", 0);
        if (status == 2) {
            onPaySuccess(data.getStringExtra("pay_order_data"));
        } else if (status == 4) {
            onPayCancel();
        } else {
            onPayFailture();
        }
    }
}
