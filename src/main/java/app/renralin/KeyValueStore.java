package app.renralin;

import android.content.Context;

/** Online-config values, kept in shared preferences. */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
