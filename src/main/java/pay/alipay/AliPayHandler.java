/*
 * Turns an Alipay payment result message into PayCallback notifications on the thread that owns
 * this Handler. The message carries the raw result string in obj and the order id under action_id.
 * The status parsed by AliPayResult chooses one outcome: success, cancel, cancel plus a notice
 * dialog, or failure. Any exception while handling is logged and reported as a failure with a null
 * order id and status.
 */
package pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.lunar.DebugConfig;

import payment.PayCallback;

import oms.mmc.R;

public class AliPayHandler extends Handler {
    public static final String TAG = AliPayHandler.class.getSimpleName();
    public Activity activity;
    public PayCallback listener;

    public AliPayHandler(Activity activity, PayCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void notifyCancel(String orderId) {
        if (listener != null)
            listener.onCancel(orderId);
    }

    public void notifyFailure(String orderId, String resultStatus) {
        if (listener != null)
            listener.onFail(orderId, resultStatus);
    }

    public void notifySuccess(String orderId) {
        if (listener != null)
            listener.onSuccess(orderId);
    }

    /**
     * 显示对话框
     */
    public void showErrorDialog(Activity activity, String title, String message, int ico) {
        // Needs a live Activity. The single confirm button has no click listener, so it only
        // dismisses the dialog.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setIcon(ico);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.com_velviria_pay_confirm, null);
        dialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        Object object = null;
        try {
            object = msg.obj;
            Bundle bundle = msg.getData();
            String actionId = "";
            // A message without data leaves actionId empty, and a bundle lacking action_id gives
            // null.
            if (bundle != null) {
                actionId = bundle.getString("action_id");
            }
            // A non-String obj throws ClassCastException, which the catch block turns into
            // notifyFailure(null, null).
            String rawResult = (String) object;
            new StringBuilder().append("[AliPay] alipay result 支付宝返回结果 = ").append(rawResult);
            AliPayResult result = new AliPayResult(rawResult);
            String resultStatus = result.getResultStatus();

            final boolean result_status_equal = TextUtils.equals(resultStatus, "9000");

            // 判断resultStatus 为“9000”则代表支付成功
            switch (msg.what) {
                case 1: { //若进入此处则代表支付完成
                    if (result_status_equal) { //成功！
                        notifySuccess(actionId);
                    } else {
                        // Status 8000 reaches the listener as a cancel, and the user also sees the
                        // confirming notice in a dialog built on the stored activity.
                        if (TextUtils.equals(resultStatus, "8000")) //支付结果确认中
                        {
                            notifyCancel(actionId);
                            showErrorDialog(activity, activity.getString(R.string.com_velviria_pay_tips), activity.getString(R.string.com_velviria_pay_alipay_error_msg_confirm), android.R.drawable.ic_dialog_alert);
                        } else if (TextUtils.equals(resultStatus, "6001")) //用户取消
                        {
                            notifyCancel(actionId);
                        } else { //付款失败或者其它异常
                            // Every other status goes to onFail with the raw status string, so the
                            // listener can tell the cases apart.
                            notifyFailure(actionId, resultStatus);
                        }
                    }
                    break;
                }
                // Only what == 1 marks a finished payment; any other message code is treated as a
                // cancel.
                default: {
                    notifyCancel(actionId);
                    break;
                }
            }
        } catch (Exception e) {
            DebugConfig.logError(TAG, "支付宝回调出错", e);
            notifyFailure(null, null);
            return;
        }
    }
}
