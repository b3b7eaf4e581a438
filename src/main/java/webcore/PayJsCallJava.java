package webcore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import api.PayProductUtils;

import app.lunar.DebugConfig;

import com.google.gson.JsonParser;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.web.WebIntentParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a web page asks of the app through its bridge object. This base knows the page's host
 * activity, the checkout screen, the web view and the page's params, and opens the checkout for a
 * page's pay call; the app's subclasses answer goto, login and user-info calls.
 */
public class PayJsCallJava {
    public static final int PAY_REQUEST_CODE = 0x7e02;

    public Activity activity;
    public Class<?> payActClass;
    public WebView webView;
    public WebIntentParams intentParams;

    public PayJsCallJava() {
    }

    public PayJsCallJava(Activity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        setup(activity, payActClass, webView, intentParams);
    }

    /** Points a kept bridge at the page now showing. */
    public void setup(Activity activity, Class<?> payActClass, WebView webView, WebIntentParams intentParams) {
        this.activity = activity;
        this.payActClass = payActClass;
        this.webView = webView;
        this.intentParams = intentParams;
    }

    /**
     * A page asks to pay: its JSON names the products ({@code products}: {@code id}, optional
     * {@code parameters}), and may name the app ({@code appId}, else the page's), the product mark
     * and the record (person) bought for. The checkout opens for them, for the page's user, with
     * coupons of that app.
     */
    public void MMCPay(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray items = json.getJSONArray("products");
            List<PayParams.Products> products = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                PayParams.Products product = new PayParams.Products(item.getString("id"));
                if (item.has("parameters")) {
                    product.setParameters(JsonParser.parseString(item.getJSONObject("parameters").toString()).getAsJsonObject());
                }
                products.add(product);
            }
            String appId = json.optString("appId", intentParams == null ? null : intentParams.getAppId());
            PayParams params = PayParams.genPayParams(activity, appId, json.optString("productMark", null),
                    json.optString("recordId", null), products);
            params.setProductString(PayProductUtils.toProductString(products));
            params.setUseCoupon(true);
            params.setCouponAppId(appId);
            if (intentParams != null && !TextUtils.isEmpty(intentParams.getUserId())) {
                params.setUserId(intentParams.getUserId());
            }
            Intent intent = new Intent(activity, payActClass);
            intent.putExtra("com_velviria_pay_intent_params", params);
            activity.startActivityForResult(intent, PAY_REQUEST_CODE);
        } catch (JSONException e) {
            DebugConfig.logError("pay call names no products: " + jsonStr, e);
        }
    }

    /** A page asks to open a screen of the app; the base knows none. */
    public void MMCGoto(String jsonStr) {
    }

    /** The same with a JS function to run afterwards; the base knows no screen. */
    public void MMCGoto(String jsonStr, String callBack) {
    }

    /** A page asks for login; the base has no account. */
    public void MMCLogin(String jsonStr) {
    }

    /** The signed-in user for the page; the base has none. */
    public JSONObject getUserInfo() {
        return new JSONObject();
    }
}
