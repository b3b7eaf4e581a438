/*
 * Hosts a web page in a fragment and wires it to native login, payment and navigation through
 * JavaScript interfaces. newInstance stores WebIntentParams in the arguments, onCreate reads them
 * back (finishing the host activity if they or the URL are missing), and onViewCreated calls
 * initViews, which builds the WebView and then attaches bridge, clients and interfaces before
 * loading the URL. The inner WebViewClientImpl and WebChromeClientImpl switch between the progress
 * bar, the page and the reload layout as loading starts, progresses, fails or finishes. Activity
 * results are forwarded to the pay helper and the bridge.
 */
package app.base.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.lunar.ActivityUtils;
import channel.ChannelUtils;
import app.lunar.DebugConfig;

import webcore.BaseChromeClient;
import webcore.BaseWebViewClient;
import pay.PayActivityProvider;
import webcore.PayHelper;
import webcore.PayJsCallJava;
import webcore.WebViewBridge;
import webcore.WebViewHelper;

import oms.mmc.R;
import oms.mmc.web.MMCJsCallJava;
import oms.mmc.web.MMCJsCallJavaV2;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.BaseLingJiWebView;

import pay.version.PayVersionListener;

import callback.ResultCallback;

import holder.PayJsCallHolder;

public class WebFragment extends BaseFragment implements PayVersionListener, ResultCallback {

    /**
     * 标签
     */
    public static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Web容器对象
     */
    public WebView webView;

    /**
     * 参数
     */
    public WebIntentParams params;

    /**
     * 支付帮助类
     */
    public PayHelper payHelper;

    /**
     * 进度条
     */
    public ProgressBar progressBar;

    /**
     * 错误页面
     */
    public View reloadLayout;

    /**
     * SSL证书证书验证失败提示框
     */
    public AlertDialog sslDialog;

    /**
     * WebView的帮助类
     */
    public WebViewHelper webViewHelper;

    public WebViewBridge webBridge;

    private SslErrorHandler sslHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout has no WebView of its own; initViews creates one and inserts it into the
        // container.
        return inflater.inflate(R.layout.oms_mmc_webbrowser_no_webview, null);
    }

    /**
     * When p is null no arguments are set, so onCreate later finds none and finishes the host
     * activity.
     */
    public static WebFragment newInstance(WebIntentParams p) {
        WebFragment w = new WebFragment();
        Bundle b = new Bundle();
        if (p != null) {
            b.putParcelable("com_velviria_web_intent_params", p);
            w.setArguments(b);
        }
        return w;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        // Any missing piece (arguments, params or URL) ends the host activity, because nothing in
        // this fragment can run without a URL.
        this.params = bundle.getParcelable("com_velviria_web_intent_params");
        if (this.params == null) {
            getActivity().finish();
            return;
        }

        if (TextUtils.isEmpty(params.getUrl())) {
            getActivity().finish();
            return;
        }

        initPayHelper(savedInstanceState);
    }

    /**
     * 初始化支付帮助类
     *
     */
    public void initPayHelper(Bundle savedInstanceState) {
        // A PayHelper exists only when the params carry a product key; every later use checks
        // payHelper for null.
        if (params != null && !TextUtils.isEmpty(params.getProductKey())) {
            payHelper = new PayHelper();
            payHelper.onCreate(savedInstanceState);
            payHelper.setVersionPayListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The view is hidden and its children removed before super.onDestroyView, then destroyed
        // afterwards; any Throwable from destroy is swallowed so teardown still completes, and the
        // field is cleared so later calls such as goBackIfPossible see null.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
        }
        super.onDestroyView();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Throwable t) {
            }
            if (webView != null) {
                webView = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the checks from onCreate so initViews never runs without params and a URL.
        if (params == null || TextUtils.isEmpty(params.getUrl())) return;
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (webViewHelper != null) {
            webViewHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void initViews() {
        progressBar = (ProgressBar) findViewOrNull(R.id.web_progressbar);
        reloadLayout = findViewOrNull(R.id.web_reload_layout);

        FrameLayout web_container = (FrameLayout) findViewOrNull(R.id.web_container);
        webView = new BaseLingJiWebView(getActivity());

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 places the WebView beneath the container's other children, such as the progress
        // bar and reload layout.
        web_container.addView(webView, 0, params);

        reloadLayout.setVisibility(View.GONE);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // Order matters: initBridge must create webBridge before the client and interface setters
        // use it, and all of them are attached before loadUrl so the first page already sees them.
        initBridge();
        initWebViewClient();
        initChromeClient();
        initJsInterfaces();

        loadUrl();

        this.webViewHelper = new WebViewHelper(getActivity(), webView);
        webViewHelper.init();
    }

    // 初始化WebViewClient(子类可重写)
    public void initWebViewClient() {
        WebViewClientImpl webViewClient = new WebViewClientImpl(getActivity());
        webBridge.setWebViewClient(webViewClient);
    }

    // 初始化ChromeClient(子类可重写)
    public void initChromeClient() {
        ResultStarter starter = new ResultStarter();
        WebChromeClientImpl chromeClient = new WebChromeClientImpl(getActivity(), starter);
        webBridge.setWebChromeClient(chromeClient);
    }

    public void initBridge() {
        webBridge = new WebViewBridge(webView);
        webBridge.init();
        // The user id goes into the cookie only when a product key is present; otherwise null is
        // passed in its place.
        String surl = params.getUserId();
        if (TextUtils.isEmpty(params.getProductKey())) surl = null;
        String uuid = ChannelUtils.getUuid(getActivity());
        String cookie = ActivityUtils.buildCookie(getActivity(), params.getAppId(), params.isGm(), surl, uuid, params.getExtra());
        webBridge.setCookie(cookie);
    }

    public void loadUrl() {
        String url = params.getUrl();
        String channel = params.getChannel();
        // The channel parameter is appended only if the URL does not already contain the text
        // "channel" anywhere. Example: "/page?a=1" with channel "c" becomes "/page?a=1&channel=c",
        // and "/page" becomes "/page?channel=c".
        if (!TextUtils.isEmpty(channel) && !(url.contains("channel"))) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            url += "channel" + "=" + channel;
        }

        if (DebugConfig.debug) {
            new StringBuilder().append("WebView 加载的链接：").append(url);
        }
        webView.loadUrl(url);
    }

    /**
     * Returns true when the WebView consumed a back step, so the caller can skip its own back
     * handling.
     */
    public boolean goBackIfPossible() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 刷新页面
     */
    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payHelper != null) payHelper.onActivityResult(requestCode, resultCode, data);
        if (this.webBridge != null) this.webBridge.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面警告提示框
     *
     * @param tag     标签
     * @param message 提示框文字
     */
    public final void showAlert(String tag, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(tag);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示SSL证书验证失败提示框
     *
     * @param handler
     */
    public void showSslDialog(final SslErrorHandler handler) {
        // The handler is kept in a field because the dialog is built once and reused; its buttons
        // read the field, so they always answer the most recent SSL error.
        sslHandler = handler;
        if (sslDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.oms_mmc_webView_ssl_warming_title));
            builder.setMessage(getString(R.string.oms_mmc_webView_ssl_warming));
            builder.setPositiveButton(getString(R.string.oms_mmc_webView_ssl_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.oms_mmc_webView_ssl_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sslHandler.cancel();
                }
            });
            // Not cancelable, so the user has to choose continue or cancel and the handler always
            // gets an answer.
            builder.setCancelable(false);
            sslDialog = builder.create();
        }

        // Avoids showing the same dialog twice when several SSL errors arrive while it is open.
        if (sslDialog != null && !sslDialog.isShowing()) {
            sslDialog.show();
        }
    }

    /**
     * Empty here; this fragment is registered for these callbacks through setVersionPayListener in
     * initPayHelper.
     */
    @Override
    public void onPaySuccess(String id) {
        // 支付成功的回调
    }

    @Override
    public void onPayCancel() {
        // 支付取消的回调
    }

    @Override
    public void onPayFailure() {
        // 支付失败结果的回调
    }

    public class WebViewClientImpl extends BaseWebViewClient {

        /**
         * Set by onReceivedError and reset by onPageStarted, so onPageFinished knows whether the
         * load that just ended failed.
         */
        public boolean pageError = false;

        public WebViewClientImpl(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageError = false;
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // A failed load shows the reload layout, whose click reloads the page; a successful
            // one calls the page's MMCReady function.
            if (pageError) {
                webView.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
                // 页面加载完成后JS调用
                webView.loadUrl("javascript:MMCReady()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageError = true;
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only when isGm is set does the user get the choice to continue past a certificate
            // error; otherwise the load is cancelled.
            if (params.isGm()) {
                showSslDialog(handler);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    public class WebChromeClientImpl extends BaseChromeClient {

        public WebChromeClientImpl(Activity activity, BaseChromeClient.ActivityStarter activityStarter) {
            super(activity, activityStarter);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // In debug builds a JS alert is also shown as a native dialog with the page URL and
            // message, before the default handling.
            if (DebugConfig.debug) {
                showAlert("WebView Alert消息", "地址 : " + url + "\n" + "消息 : " + message);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 hides the bar instead of drawing a full one; any lower value shows it
            // and sets that progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    public class ResultStarter implements BaseChromeClient.ActivityStarter {
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Launches through the host activity rather than the fragment.
            getActivity().startActivityForResult(intent, requestCode);
        }
    }

    public void initJsInterfaces() {

        // The host activity must implement PayActivityProvider to supply the pay activity class;
        // otherwise an IllegalArgumentException is thrown.
        if (!(getActivity() instanceof PayActivityProvider)) {
            throw new IllegalArgumentException("当前Fragment对应的Activity必须实现IGetPayActivity接口");
        }

        PayActivityProvider provider = (PayActivityProvider) getActivity();
        Class payActivity = provider.getPayActClass();

        PayJsCallJava payJsCall;
        // A PayJsCallJava held by PayJsCallHolder is reused and re-bound to the current activity,
        // WebView and params; only when none is held is a new one created.
        if (PayJsCallHolder.getInstance().getPayJsCall() == null) {
            payJsCall = new PayJsCallJava(getActivity(), payActivity, webView, params);
        } else {
            payJsCall = PayJsCallHolder.getInstance().getPayJsCall();
            payJsCall.setup(getActivity(), payActivity, webView, params);
        }

        // 旧的接口
        webBridge.addJavascriptInterface(new MMCJsCallJava(payJsCall), MMCJavascriptInterfaceName);

        // 新的接口
        webBridge.addJavascriptInterface(new MMCJsCallJavaV2(payJsCall), MMCJavascriptInterfaceNameV2);
    }

    /**
     * Global object names under which the page's scripts reach the two interface versions; both
     * wrap the same PayJsCallJava.
     */
    public static final String MMCJavascriptInterfaceName = "lingjiWebApp";
    public static final String MMCJavascriptInterfaceNameV2 = "MMCWKEventClient";
}
