/*
 * Handles a pay result that carries order data as JSON. An empty result calls
 * MMCPayController.queryPayment again with this same forwarder as listener, so each empty answer
 * repeats the query. Otherwise the "tn", "mode" and "orderId" fields are read and the order id is
 * reported to payEventListener. The encoded key is stored in the controller's preferences under
 * that order id and PayConfig.label is set. Finally tn and mode are handed with the activity to an
 * external call.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.SharedPreferences;

import oms.mmc.pay.config.PayConfig;
import oms.mmc.signature.Base64Codec;
import oms.mmc.util.SystemUtil;

import org.json.JSONObject;

/**
 * 用于支付结果转发.
 */
final class PayResultForwarder implements PayResultListener {

    final MMCPayController controller;
    final Activity activity;
    final String key;
    final PayConfig orderInfo;

    PayResultForwarder(MMCPayController controller, Activity activity, String key, PayConfig orderInfo) {
        this.controller = controller;
        this.activity = activity;
        this.key = key;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void onPayResult(String jsonData, int status) {
        if (!activity.isFinishing()) {
            if (SystemUtil.isEmpty(jsonData)) {
                MMCPayController.queryPayment(controller, activity, key, this);
            } else {
                MMCPayController controller = this.controller;
                Activity activity = this.activity;
                PayConfig orderInfo = this.orderInfo;
                String key = this.key;

                try {
                    // 返回json数据
                    JSONObject jo = new JSONObject(jsonData);
                    // optString yields "" for a missing field, so a result without "orderId"
                    // stores the key under an empty name.
                    String tn = jo.optString("tn");
                    String mode = jo.optString("mode");
                    String orderId = jo.optString("orderId");

                    if (controller.payEventListener != null) {
                        controller.payEventListener.onPayResult(orderId, status);
                    }

                    SharedPreferences.Editor editor = controller.prefs.edit();
                    String base64Key = Base64Codec.encode(key);
                    editor.putString(orderId, base64Key);
                    // commit writes synchronously, so the key is on disk before the external call
                    // starts.
                    editor.commit();
                    PayConfig.label = orderId;

                    new StringBuilder("CanonicalName:").append(orderInfo.getClass().getCanonicalName());

                    com.unionpay.a_2.a(activity, com.unionpay.a.a.class, tn, mode);
                } catch (Exception e) {
                    // Malformed JSON or a failure in the calls above is only printed.
                    e.printStackTrace();
                }
            }
        }
    }
}
