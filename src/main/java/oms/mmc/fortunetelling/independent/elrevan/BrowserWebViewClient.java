/*
 * Routes every link clicked in ActionBarBrower's WebView. WeChat links try
 * AppInfoUtil.openInWeixin, and .apk links try AppInfoUtil.downloadApk; each falls back to loading
 * in the view. wtai links become tel intents, other non-http schemes go to an external viewer, and
 * http(s) loads in the view. Returning true in all cases means pages load in the view only through
 * the explicit loadUrl calls.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.Logger;

final class BrowserWebViewClient extends WebViewClient {
    final ActionBarBrower browser;

    BrowserWebViewClient(ActionBarBrower activity) {
        browser = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://weixin.qq.com/r/")) {
            if (!AppInfoUtil.openInWeixin(browser, url)) {
                view.loadUrl(url);
            }
        } else if (url.endsWith(".apk")) {
            if (!AppInfoUtil.downloadApk(browser, url)) {
                view.loadUrl(url);
            }
        } else if (url.startsWith("wtai:")) {
            String tel = url.replace("wtai://wp/mc;", "tel:");
            Intent telIntent = new android.content.Intent(
                    android.content.Intent.ACTION_VIEW, Uri.parse(tel));
            try {
                browser.startActivity(telIntent);
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
                view.loadUrl(tel);
            }
        } else if (!url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                browser.startActivity(intent);
            } catch (Exception e) {
                Logger.error(e.getMessage(), e);
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
