package webcore;

import android.annotation.SuppressLint;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.widget.BaseLingJiWebView;

/**
 * Sets up one page's web view: settings, the cookie its pages get, its clients and bridge objects,
 * and hands activity results to its chrome client.
 */
public class WebViewBridge {
    public final WebView webView;
    private WebChromeClient chromeClient;

    public WebViewBridge(WebView webView) {
        this.webView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /** The cookie ("name=value; name=value") that every page this view loads is sent. */
    public void setCookie(String cookie) {
        if (webView instanceof BaseLingJiWebView) {
            ((BaseLingJiWebView) webView).setCookie(cookie);
        }
    }

    public void setWebViewClient(WebViewClient client) {
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        webView.setWebChromeClient(client);
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (chromeClient instanceof BaseChromeClient) {
            ((BaseChromeClient) chromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }
}
