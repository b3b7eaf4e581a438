/*
 * Handles a signed order response and builds the order JSON for Alipay. handleNotify checks the
 * signature, decodes the Base64 content into an order id and the Alipay order string, and tells
 * the order listeners. It then starts the payment through AliPayManager.pay2. buildOrderContent
 * adds the device id, the IP and two Alipay product fields to the order JSON from PayOrderBuilder.
 */
package pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import app.lunar.DebugConfig;

import device.DeviceInfo;

import java.io.IOException;
import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayNotifier;
import oms.mmc.pay.PayOrderBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import payment.AliPaySigner;
import payment.Base64Codec;

/**
 * 支付宝工具类
 */
public class AliPayUtils {

    public static final String TAG = "c";

    public static void handleNotify(final Activity activity, final AliPayManager pay, String alipayResult,
                                    int type, List<MMCPayController.OrderListener> listeners) throws IOException, JSONException {
        // A missing content, sign, orderid or alipaycontent key throws JSONException to the
        // caller.
        JSONObject object = new JSONObject(alipayResult);
        String content = object.getString("content");
        String sign = object.getString("sign");

        boolean verify = AliPaySigner.verify(content, sign);
        // A failed signature check is only logged, so no listener hears of it and no payment
        // starts.
        if (!verify) {
            DebugConfig.log(TAG, "[AliPay] verify error!" + alipayResult);
            return;
        }

        byte[] result = Base64Codec.decode(content);
        // This decoding is why IOException is declared: UnsupportedEncodingException is an
        // IOException.
        String orderContent = new String(result, "UTF-8");
        new StringBuilder().append("[AliPay][Normal] 订单内容 ===> ").append(orderContent);

        JSONObject object1 = new JSONObject(orderContent);
        String orderId = object1.getString("orderid");
        String alipayOrderContent = object1.getString("alipaycontent");

        // An empty orderid stops here silently, before listeners are told and before any payment
        // starts.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Listeners learn of the order before pay2 starts the payment thread.
        PayNotifier.notifyOrder(listeners, orderId, type);

        // 支付宝处理
        pay.pay2(activity, orderId, alipayOrderContent);

    }

    /**
     * 获取支付订单
     *
     * @param customParams        自定义数据
     * @param customPostParams    自定义post请求数据
     */
    public static String buildOrderContent(Activity activity, String orderId, String goodsName, String goodsDescription,
                                           MMCPayController.ServiceContent serviceContent, String alipayproductname,
                                           String alipayproductcontent, String customParams, String customPostParams, int custom_order_type) {
        // serviceContent is dereferenced below, so it must not be null.
        String deviceId = DeviceInfo.getDeviceId(activity);
        String ip = DeviceInfo.getIp(activity);

        JSONObject orderContentObj = PayOrderBuilder.buildOrderJson(
                "1",
                goodsName,
                goodsDescription,
                serviceContent.getContent(),
                ip,
                "1",
                orderId,
                deviceId,
                "CN",
                customParams,
                customPostParams,
                custom_order_type);

        // If a put fails, the error is logged and the JSON is returned without the remaining
        // field. A null product value leaves that key out, because JSONObject.put with null
        // removes the mapping.
        try {
            orderContentObj.put("alipay_productname", alipayproductname);
            orderContentObj.put("alipay_productcontent", alipayproductcontent);
        } catch (JSONException e) {
            DebugConfig.logError(TAG, "[AliPay] getAlipayOrderContent方法执行出错", e);
        }
        return orderContentObj.toString();
    }


}
