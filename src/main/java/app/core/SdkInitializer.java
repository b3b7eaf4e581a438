/*
 * Starts the SDK in a fixed order: it fills the shared AppContext first, then sets up SdkLogger
 * with the given tag, then registers a LifecycleTracker on the Application. A holder class
 * provides the single instance. The enabled flag starts true and can be changed through the
 * chaining setter.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import lifecycle.LifecycleTracker;

import logging.SdkLogger;

public class SdkInitializer {
    public static class SdkInitializerHolder {
        public static SdkInitializer INSTANCE = new SdkInitializer();

        public static SdkInitializer getInstance() {
            return INSTANCE;
        }
    }

    // Static
    // --------------------------------------------------------
    public static SdkInitializer getInstance() {
        return SdkInitializerHolder.getInstance();
    }

    public boolean enabled = true;

    public boolean initialized = false;

    /**
     * 初始化<br/>
     * 功能:<br/>
     * 1. AppContext初始化
     * 2. Log日志初始化
     * 3. 事件绑定
     *
     * @param context Context
     */
    public void start(Context context, String tag) {
        final AppContext appContext = AppContext.getInstance();
        appContext.init(context);

        final SdkLogger logger = SdkLogger.getInstance();
        logger.init(tag);

        registerLifecycleCallbacks(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void registerLifecycleCallbacks(Context context) {
        // The application context must be an Application, or the cast throws ClassCastException.
        // Each call adds another LifecycleTracker, so calling start twice registers two trackers.
        final Application application = (Application)context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new LifecycleTracker());
    }

    public SdkInitializer setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
}
