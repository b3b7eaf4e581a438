package core;

import android.content.Context;

/**
 * The fast library's hold on the application context, set once at start-up by
 * oms.mmc.fast.base.startup.ContextInitializer.
 */
public final class FastContext {
    private static final FastContext INSTANCE = new FastContext();
    private Context context;

    public static FastContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FastContext not initialised");
        }
        return context;
    }
}
