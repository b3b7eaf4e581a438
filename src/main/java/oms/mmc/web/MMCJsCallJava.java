package oms.mmc.web;

import android.webkit.JavascriptInterface;

import webcore.PayJsCallJava;

/**
 * The object a page reaches as {@code lingjiWebApp}: each call is handed to the page's bridge on
 * the main thread (the web view calls from its own thread).
 */
public class MMCJsCallJava {
    public final PayJsCallJava jsCall;

    public MMCJsCallJava(PayJsCallJava jsCall) {
        this.jsCall = jsCall;
    }

    private void onUiThread(Runnable r) {
        if (jsCall.activity != null) {
            jsCall.activity.runOnUiThread(r);
        } else {
            r.run();
        }
    }

    @JavascriptInterface
    public void MMCGoto(final String jsonStr) {
        onUiThread(() -> jsCall.MMCGoto(jsonStr));
    }

    @JavascriptInterface
    public void MMCGoto(final String jsonStr, final String callBack) {
        onUiThread(() -> jsCall.MMCGoto(jsonStr, callBack));
    }

    @JavascriptInterface
    public void MMCLogin(final String jsonStr) {
        onUiThread(() -> jsCall.MMCLogin(jsonStr));
    }

    @JavascriptInterface
    public void MMCPay(final String jsonStr) {
        onUiThread(() -> jsCall.MMCPay(jsonStr));
    }

    @JavascriptInterface
    public String getUserInfo() {
        return jsCall.getUserInfo().toString();
    }
}
