/*
 * In-app web browser screen. goBrowser builds a VIEW intent aimed at this activity with the URL as
 * its data. onCreate applies an optional "title" extra, inflates the layout and then calls
 * initWebView, which finds the progress bar and WebView, configures zoom and caching, installs the
 * clients and loads the intent's URL. Clicked links are routed by their form: WeChat links, .apk
 * files, wtai phone links and other non-http schemes go to outside apps, while http and https stay
 * in the WebView. Back walks the WebView history before the screen closes.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.lunar.ActivityUtils;
import app.lunar.DebugConfig;
import app.lunar.StringUtils;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class ActionBarBrower extends ElreVanBaseActivity {

    public WebView webView;

    public ProgressBar progressBar;

    /**
     * 跳转浏览器
     *
     * @param context       上下文
     * @param url           URL链接地址
     * @param baseIntent    使用额外处理的Intent,可为null
     */
    public static void goBrowser(Context context, String url, Intent baseIntent) {
        Intent goBrowserIntent;
        // Copying baseIntent keeps its extras, such as "title", and setClass then redirects the
        // copy to this activity whatever it targeted.
        if (baseIntent != null) {
            goBrowserIntent = new Intent(baseIntent);
            goBrowserIntent.setClass(context, ActionBarBrower.class);
        } else {
            goBrowserIntent = new Intent(context, ActionBarBrower.class);
        }
        goBrowserIntent.setAction(Intent.ACTION_VIEW);
        goBrowserIntent.setData(Uri.parse(url));
        // startActivity throws if this activity cannot be resolved, and the catch then opens the
        // URL in an external browser instead.
        try {
            context.startActivity(goBrowserIntent);
        } catch (Exception e) {
            DebugConfig.logError("是否忘记在manifest里声明 <activity name=\"oms.mmc.fortunetelling.independent.elrevan.ActionBarBrower\" />", e);
            ActivityUtils.openBrowser(context, url);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public final void initWebView() {
        progressBar = findViewById(R.id.web_progressbar);
        webView = findViewById(R.id.layout_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        new Object() {
            public void setOverview(boolean enabled) {
                webSettings.setLoadWithOverviewMode(enabled);
            }
        }.setOverview(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity progress runs 0 to 10000, so WebView progress 0 to 100 is multiplied by
                // 100; for example 42 becomes 4200.
                ActionBarBrower.this.setProgress(newProgress * 100);
                // The bar is hidden only at 100 and shown again on any lower value, so a new page
                // load brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // WeChat short links are offered to WeChat first, and are loaded in the WebView
                // only when the helper reports it could not open them.
                if (url.startsWith("http://weixin.qq.com/r/")) {
                    if (!ActivityUtils.openWeixinUrl(ActionBarBrower.this, url, false)) {
                        view.loadUrl(url);
                    }
                } else if (url.endsWith(".apk")) {
                    if (!ActivityUtils.openBrowser(ActionBarBrower.this, url)) {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("wtai:")) {
                    String telUrl = url.replace("wtai://wp/mc;", "tel:");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telUrl));
                    try {
                        ActionBarBrower.this.startActivity(intent);
                    } catch (Exception e) {
                        DebugConfig.logError(e.getMessage(), e);
                        view.loadUrl(telUrl);
                    }
                } else if (!url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        ActionBarBrower.this.startActivity(intent);
                    } catch (Exception e) {
                        DebugConfig.logError(e.getMessage(), e);
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true stops the WebView loading the URL on its own, so each branch that
                // should stay in the view calls loadUrl itself.
                return true;
            }

        });
        // The launching intent must carry a data URI, as goBrowser always sets, because getData()
        // is read without a null check.
        String url = getIntent().getData().toString();
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getBooleanExtra("isshowad", false);
        String actionbarTitle = getIntent().getStringExtra("title");
        if (actionbarTitle != null) {
            setActionBarTitle(actionbarTitle);
        }
        // The layout must be set before initWebView, whose findViewById calls need these views.
        setContentView(R.layout.oms_mmc_webbrowser);
        setupViews();
        initWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setupViews() {

    }

}
