package payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.talvavan.pay.LoadingDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * The checkout's helpers: time texts, network and WeChat checks, and the hand-off to each pay
 * channel (Alipay app, WeChat app, and the pay pages of WeChat H5 and Alipay WAP). The Alipay
 * and WeChat SDKs reach no app or server here, so those payments end unpaid.
 */
public class PayUtils {
    private static LoadingDialog loading;
    private static PayHelper helper;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean released;

    public void release() {
        released = true;
        hideLoading();
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = null;
    }

    private static void showLoading(Activity activity) {
        hideLoading();
        loading = new LoadingDialog(activity);
        loading.show();
    }

    public static PayHelper getHelper() {
        return helper;
    }

    public static void setHelper(PayHelper payHelper) {
        helper = payHelper;
    }

    /** The time of text in format as epoch millis; 0 when it does not parse. */
    public static long parseDate(String format, String text) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whole hours from now until time (negative when it has passed). */
    public static long getHoursDiff(long time) {
        return (time - System.currentTimeMillis()) / (60 * 60 * 1000);
    }

    public static String formatHms(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatMinutesSeconds(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** Whether the WeChat app is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pays with the Alipay app: orderInfo is the signed order text the pay server made. */
    public void payByAlipayApp(final Activity activity, final String orderInfo, final PayResultListener listener) {
        showLoading(activity);
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            final String status = result == null ? null : result.get("resultStatus");
            main.post(() -> {
                hideLoading();
                if (released) {
                    return;
                }
                if ("9000".equals(status)) {
                    listener.onPaySuccess();
                } else if ("6001".equals(status)) {
                    listener.onPayCancel();
                } else {
                    listener.onPayFailed();
                }
            });
        }).start();
    }

    /** Pays with the WeChat app: payData is the pay server's JSON of the WeChat pay request. */
    public void payByWechatApp(Activity activity, String payData, PayResultListener listener) {
        try {
            JSONObject json = new JSONObject(payData);
            IWXAPI api = WXAPIFactory.createWXAPI(activity, json.optString("appid"));
            PayReq req = new PayReq();
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            if (!api.isWXAppInstalled() || !api.sendReq(req)) {
                listener.onPayFailed();
            }
        } catch (Exception e) {
            listener.onPayError(e.getMessage());
        }
    }

    /** Opens the WeChat H5 pay page; the checkout asks the server for the result on return. */
    public void payByWechatH5(Activity activity, String url, PayResultListener listener) {
        openPage(activity, url, listener);
    }

    /** Opens the Alipay WAP pay page; the checkout asks the server for the result on return. */
    public void payByAlipayWap(Activity activity, String url, PayResultListener listener) {
        openPage(activity, url, listener);
    }

    private void openPage(Activity activity, String url, PayResultListener listener) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            listener.onPayError(e.getMessage());
        }
    }
}
