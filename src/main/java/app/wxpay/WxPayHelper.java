/*
 * Runs a WeChat Pay payment. The constructor creates and registers the WeChat API with the
 * resolved app ID and puts a result handler for itself into the shared PayCallbackRegistry. pay
 * turns the server's order JSON into a PayReq, signs it locally or copies the server's sign, and
 * sends it to WeChat. Failures before sending go to the paycommon callback with a null order ID
 * and pay code. release clears the shared registry, which drops whichever handler was attached
 * last, even one from another helper.
 */
package app.wxpay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oms.mmc.R;

import org.json.JSONObject;

import app.lunar.DebugConfig;

/**
 * 微信支付辅助类
 */

public class WxPayHelper {
    /**
     * Handler put into the registry, holding a reference back to the helper that created it.
     */
    public class PayResultHandler implements PayResultCallback {
        public WxPayHelper payer;

        public PayResultHandler(WxPayHelper payer) {
            this.payer = payer;
        }

    }

    public Activity activity;
    public IWXAPI wxApi;
    public paycommon.PayCallback callback;
    /**
     * Records whether the last pay call signed the request locally instead of using the server's
     * "sign".
     */
    public boolean needSign;

    public WxPayHelper(Activity activity, paycommon.PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.wxApi = WxPayUtils.createDefaultApi(activity, WxPayConfig.resolveAppId(activity));
        attachCallback(activity);
    }

    /**
     * 设置微信支付需要的参数 进行支付
     *
     * @param activity  The Activity
     * @param orderid   The order Id
     * @param orderInfo The order information.
     */
    public void pay(Activity activity, String orderid, String orderInfo, boolean needSign) {
        this.needSign = needSign;

        // Checked before the order is parsed, so an unsupported WeChat version gets a toast and a
        // failure callback without the JSON being read.
        if (!isWxSupported()) { // 判断是否支持微信支付
            Toast.makeText(activity, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            notifyError(null, null);
            return;
        }

        try {
            // Expects "retcode". When it is 0, the keys "prepayid", "noncestr", "timestamp" and
            // "package" must also be present, plus "sign" unless signing locally. A missing key
            // throws and is reported by the catch below; a non-zero retcode logs "retmsg" and
            // reports failure.
            JSONObject json = new JSONObject(orderInfo);
            // 对返回结果进行判断
            if (json.getInt("retcode") == 0) {

                PayReq req = new PayReq();
                // 设置参数
                req.appId = WxPayConfig.resolveAppId(activity);
                req.partnerId = WxPayConfig.resolvePartnerId(activity);
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                if(needSign) {
                    // A LinkedHashMap keeps insertion order, so the string to sign lists appid,
                    // noncestr, package, partnerid, prepayid, timestamp in alphabetical order.
                    Map<String, String> signParams = new LinkedHashMap<String, String>();
                    signParams.put("appid", req.appId);
                    signParams.put("noncestr", req.nonceStr);
                    signParams.put("package", req.packageValue);
                    signParams.put("partnerid", req.partnerId);
                    signParams.put("prepayid", req.prepayId);
                    signParams.put("timestamp", req.timeStamp);
                    req.sign = buildSign(signParams);
                }else {
                    req.sign = json.getString("sign");
                }

                // 发送请求
                wxApi.sendReq(req);
                // Written only after sendReq, so "isNeedRecover" is set only when a request was
                // handed to WeChat; nothing here clears it.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                sp.edit().putBoolean("isNeedRecover", true).apply();
            } else {
                DebugConfig.logError("WXPay", "[WXPay] 返回错误" + json.getString("retmsg"));
                notifyError(null, null);
            }
        } catch (Exception e) {
            // Parse errors and any exception from the request path land here and report failure
            // once.
            notifyError(null, null);
            DebugConfig.logException("WXPay", "[WXPay] json convert error", e);
        }
    }



    /**
     * Joins the entries in map order as key=value& and appends key= plus the API key. It then
     * hashes the bytes and uppercases the result; for example, {a=1, b=2} becomes "a=1&b=2&key=K"
     * before hashing. getBytes uses the platform default charset.
     */
    public final String buildSign(Map<String, String> signParams) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = signParams.keySet();
        for (String key : keys) {
            sb.append(key).append('=').append(signParams.get(key)).append('&');
        }

        sb.append("key=").append(WxPayConfig.resolveApiKey(activity));
        return SignHasher.hash(sb.toString().getBytes()).toUpperCase();
    }

    /**
     * Every call in this class passes null for both arguments.
     */
    public void notifyError(String orderId, String payCode) {
        if (callback != null) {
            callback.onPayFailed(orderId, payCode);
        }
    }

    /**
     * Overwrites whatever activity and callback the registry held before.
     */
    public final void attachCallback(Activity activity) {
        PayCallbackRegistry registry = PayCallbackRegistry.getInstance();
        PayResultCallback callback = new PayResultHandler(this);
        registry.attach(activity, callback);
    }

    public boolean isWxSupported() {
        // Compares the installed WeChat's supported API level with the SDK's minimum level for
        // payment.
        return wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * Clears the shared registry no matter which helper attached last.
     */
    public void release() {
        PayCallbackRegistry.getInstance().detach();
    }
}
