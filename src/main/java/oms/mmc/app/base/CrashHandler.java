/*
 * Handles uncaught exceptions for the whole process once init has run. With Logger.DEBUG false it
 * reports the error to Umeng, logs it and kills its own process; in debug it logs to logcat and
 * passes the exception to the handler that was the default before this one.
 */
package oms.mmc.app.base;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import oms.mmc.util.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Field initializers run before the constructor body, so this holds the previous default
     * handler, not this instance.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Context context;

    private CrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private static CrashHandler instance;

    private static CrashHandler getInstance() {
        synchronized (CrashHandler.class) {
            // The lock gives concurrent first calls a single instance; later init calls only
            // replace context.
            if (instance == null) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    public static void init(Context context) {
        CrashHandler handler = getInstance();
        handler.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            if (!Logger.DEBUG) {
                com.umeng.analytics.MobclickAgent.reportError(context, ex);
                Logger.error("程序异常退出", ex);
                ex.printStackTrace();
            } else {
                Log.e("MMCDebug", "程序异常退出", ex);
            }
        }

        if (Logger.DEBUG) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            com.umeng.analytics.MobclickAgent.onKillProcess(context);
            Process.killProcess(Process.myPid());
        }
    }
}
