/*
 * One process-wide instance holds the opener given to setModuleOpener; getModuleOpener returns
 * null until that setter has run.
 */
package app.module;

import android.content.Context;

import push.PushActionHandler;

/**
 * Holds the handler that opens the app's modules for pushes and links.
 */
public final class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    private PushActionHandler opener;
    private Context context;

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    public void setModuleOpener(PushActionHandler opener) {
        this.opener = opener;
    }

    public PushActionHandler getModuleOpener() {
        return opener;
    }

    public void init(Context context, Object config) {
        // Only the application context is kept, so this long-lived singleton never holds an
        // Activity; config is not read.
        this.context = context.getApplicationContext();
    }
}
