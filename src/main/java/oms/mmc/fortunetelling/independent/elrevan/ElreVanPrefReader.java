/*
 * Singleton that reads online-configured values, stored as strings in KeyValueStore, and converts
 * them to a bean, an int or a boolean. Each getter reads with an empty default. A missing, empty
 * or unparsable value yields null, the caller's default, or false.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.content.Context;

import app.chart.GsonUtil;

import app.renralin.KeyValueStore;

import oms.mmc.fortunetelling.independent.elrevan.Bean.OnlineImgBean;

public class ElreVanPrefReader {

    public static ElreVanPrefReader instance;
    public static ElreVanPrefReader getInstance() {
        if (instance == null) {
            synchronized (ElreVanPrefReader.class) {
                if (instance == null) {
                    instance = new ElreVanPrefReader();
                }
            }
        }
        return instance;
    }

    // 获取在线配置的图片类
    public OnlineImgBean getOnlineImg(Context context, String key) {
        // JSON is parsed through GsonUtil. A parse failure prints the stack trace and returns
        // null, as a missing key does.
        String value = KeyValueStore.getInstance().getString(context, key, "");
        OnlineImgBean bean = null;
        if (value != null && !value.isEmpty()) {
            try {
                bean = GsonUtil.fromJson(value, OnlineImgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bean;
    }

    // 获取在线配置的int类参数
    public int getIntValue(Context context, String key, int defaultValue) {
        String value = KeyValueStore.getInstance().getString(context, key, "");
        int intValue = defaultValue;
        if (value != null && !value.isEmpty()) {
            try {
                // For example "12" gives 12, while "abc" or "1.5" throw NumberFormatException and
                // defaultValue is returned.
                intValue = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return intValue;
    }

    public boolean getBooleanValue(Context context, String key) {
        String value = KeyValueStore.getInstance().getString(context, key, "");
        boolean boolValue = false;
        if (value != null && !value.isEmpty()) {
            try {
                // Only the exact string "true" gives true; "TRUE", "1" or "yes" give false.
                boolValue = value.equals("true");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return boolValue;
    }
}
