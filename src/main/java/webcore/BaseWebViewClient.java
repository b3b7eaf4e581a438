package webcore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.lunar.DebugConfig;

/**
 * Page client of the in-app web pages: http(s) links load in the page, other schemes (tel:,
 * weixin:, market:, intent:) go to the app on the device that handles them.
 */
public class BaseWebViewClient extends WebViewClient {
    public final Context context;

    public BaseWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (url.startsWith("intent:")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            DebugConfig.logError("no app opens " + url, e);
        }
        return true;
    }
}
