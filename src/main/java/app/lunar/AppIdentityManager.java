package app.lunar;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Ids the account server gets with a login: this install's visitor id and the product id. */
public class AppIdentityManager {
    private static final AppIdentityManager INSTANCE = new AppIdentityManager();

    public static AppIdentityManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_identity", Context.MODE_PRIVATE);
    }

    /** Made once per install and kept. */
    public synchronized String getVisitorId(Context context) {
        String id = prefs(context).getString("visitor_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("visitor_id", id).apply();
        }
        return id;
    }

    public String getProductId(Context context) {
        return prefs(context).getString("product_id", null);
    }
}
