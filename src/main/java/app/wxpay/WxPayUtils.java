/*
 * Static helpers for WeChat Pay orders. buildOrderJson builds the order request text.
 * handleOrderResponse verifies and decodes the server's reply, then hands the order to
 * WxPayHelper.pay. createApi and createDefaultApi build the WeChat API object. The reply must
 * carry a Base64 "content" with a matching "sign", and its decoded JSON supplies "orderid" and
 * "wxcontent".
 */
package app.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import device.DeviceInfo;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderUtils;
import oms.mmc.pay.PurchaseRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import paycommon.AliPaySigner;
import paycommon.Base64Codec;

import app.lunar.DebugConfig;

public class WxPayUtils {
    public static final String TAG = "f";


    /**
     * Fills the shared order JSON from the device IP, the order time, the item's product ID and
     * the fixed country "CN", then adds the WeChat product name and content. If adding those
     * fails, the error is logged and the JSON is returned without them.
     */
    public static String buildOrderJson(Activity context, String UserId, String orderCode, String productName, MMCPayController.ServiceContent mContentItem, String wxProductName, String wxProductContent, boolean mNeedLocationX, String PaymentId, String Token, int factId) {
        String ProductId = mContentItem.getProductId();
        String IpAddress = DeviceInfo.getIpAddress(context);
        String OrderTime = DeviceInfo.getOrderTime(context);

        // The flag picks one of two fixed codes passed on to createOrderJson.
        String x = mNeedLocationX ? "8" : "6";

        String CountryCode = "CN";

        JSONObject json = PayOrderUtils.createOrderJson("1", orderCode, productName, ProductId, OrderTime, x, UserId, IpAddress, CountryCode, PaymentId, Token, factId);
        try {
            json.put("wx_productname", wxProductName);
            json.put("wx_productcontent", wxProductContent);
        } catch (JSONException e) {
            DebugConfig.logException(TAG, "[WXPay] getWXOrderContent方法执行出错", e);
        }
        return json.toString();
    }

    public static IWXAPI createApi(Context context, String wxAppId, boolean isDebug, boolean register) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wxAppId, isDebug);
        // Registration with the app ID is optional here; createDefaultApi always asks for it.
        if (register) {
            wxapi.registerApp(wxAppId);
        }
        return wxapi;
    }

    public static void handleOrderResponse(Activity context, WxPayHelper payer, String response, int versionId, boolean isNeedSign, List<MMCPayController.PurchaseItem> contents) throws IOException, JSONException {
        JSONObject respJSONObject = new JSONObject(response);
        String signreaddata = respJSONObject.getString("content");
        String sign = respJSONObject.getString("sign");
        boolean fl = AliPaySigner.verify(signreaddata, sign);
        // A failed verification is only logged: no toast, no payment and no failure callback
        // follow.
        if (!fl) {
            DebugConfig.logError(TAG, "[WXPay] verify error!" + response);
            return;
        }
        // The "content" is Base64 of UTF-8 JSON text and is decoded before "orderid" and
        // "wxcontent" are read; a missing key throws JSONException to the caller.
        String text = new String(Base64Codec.decode(signreaddata), "UTF-8");
        JSONObject orderobject = new JSONObject(text);
        String orderid = orderobject.getString("orderid");
        String ordercontent = orderobject.getString("wxcontent");

        // 判断订单ID是否为空
        if (!TextUtils.isEmpty(orderid)) {
            Toast.makeText(context, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
            // 存放购买的信息
            PurchaseRecorder.saveOrder(contents, orderid, versionId);
            payer.pay(context, orderid, ordercontent, isNeedSign);
        }
    }
    public static IWXAPI createDefaultApi(Context context, String appId) {
        // Uses debug off and registration on.
        return createApi(context, appId, false, true);
    }



}
