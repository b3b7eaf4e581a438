package webcore;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.lunar.DebugConfig;

/**
 * A page's downloads (a link to a file the web view can't show) go to the device's browser.
 */
public class WebViewHelper {
    public final Activity activity;
    public final WebView webView;

    public WebViewHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void init() {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                DebugConfig.logError("no app downloads " + url, e);
            }
        });
    }

    /** This helper asks for no permission, so no answer is waited for. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
