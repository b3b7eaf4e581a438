/*
 * Builds a ShopInfo from the JSON string that b.d returns for cacheKey. It returns null when that
 * string is empty or when its status is not 1.
 */
package oms.mmc.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class ShopConfigLoader {
    /**
     * The key is public and not final, so it can be changed at run time.
     */
    public static String cacheKey = "mmc_lingjishop";

    public static ShopInfo getShopInfo(Context context) {
        String json = com.umeng.analytics.b.d(context, cacheKey);
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = JsonUtils.toJsonObject(json);
            // optInt gives 0 when status is missing, so such data yields null.
            if (1 == jsonObject.optInt("status")) {
                ShopInfo shopInfo = new ShopInfo();
                shopInfo.title = jsonObject.optString("title");
                shopInfo.url = jsonObject.optString("url");
                shopInfo.open = jsonObject.optBoolean("isOpen");
                // Any language type other than 0 passes the title through TextConverter.convert;
                // type 0 keeps the title as stored.
                if (0 != AppInfoUtil.getLanguageType(context))
                    shopInfo.title = TextConverter.convert(shopInfo.title);
                return shopInfo;
            }
        }
        return null;
    }
}
