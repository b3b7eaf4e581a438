package oms.mmc.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * The web view of the in-app pages: before it loads an http(s) page it sets the page's cookie
 * for that address.
 */
public class BaseLingJiWebView extends WebView {
    private String cookie;

    public BaseLingJiWebView(Activity activity) {
        super(activity);
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(cookie) && url != null && url.startsWith("http")) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String part : cookie.split(";")) {
                if (!part.trim().isEmpty()) {
                    cookieManager.setCookie(url, part.trim());
                }
            }
        }
        super.loadUrl(url);
    }
}
