package webcore;

import android.app.Activity;
import android.webkit.WebView;

import oms.mmc.web.WebIntentParams;

import org.json.JSONObject;

/**
 * What a web page asks of the app through its bridge object. This base knows the page's host
 * activity, the checkout screen, the web view and the page's params; the app's subclasses answer
 * goto, login and user-info calls.
 */
public class PayJsCallJava {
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
