/*
 * Supplies WeChat Pay settings. The app ID and partner ID come from the static fields when those
 * are non-empty, otherwise from the config keys "WX_PAY_ID" and "WX_PARTNER_ID". The API key is
 * read only from config.
 */
package app.wxpay;

import android.content.Context;
import android.text.TextUtils;

import app.lunar.ActivityUtils;

/**
 * Wechat Pay config
 */
public class WxPayConfig {

    /**
     * Assigned directly by callers to override the configured value; null or empty falls back to
     * config.
     */
    public static String appId;

    public static String partnerId;

    public static String resolveAppId(Context context) {
        if (TextUtils.isEmpty(getAppId())) {//自己没有设置
            return ActivityUtils.getConfigValue(context, "WX_PAY_ID");
        } else {//自己设置过了
            return getAppId();
        }

    }

    public static String resolvePartnerId(Context context) {
        if (TextUtils.isEmpty(getPartnerId())) {//自己没有设置
            return ActivityUtils.getConfigValue(context, "WX_PARTNER_ID");
        } else {//自己设置过了
            return getPartnerId();
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String resolveApiKey(Context context) {
        return ActivityUtils.getConfigValue(context,"WX_API_KEY");
    }
}
