package app.renralin;

import android.content.Context;
import android.content.SharedPreferences;

import util.AppInitializer;

/**
 * The online settings of the app (values the server may send), kept in SharedPreferences under the
 * product id. A key that holds no value gives the caller's default.
 */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();
    private String productId = "";

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public void setProductId(String productId) {
        this.productId = productId == null ? "" : productId;
    }

    public String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getString(AppInitializer.getContext(), key, defValue);
    }

    public String getKey(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("online_config_" + productId, Context.MODE_PRIVATE);
    }
}
