/*
 * Receives the result of an update check and, when an update is reported with a non-null response
 * and the screen is not finishing, logs the app's package name; no dialog or download is started
 * here.
 */
package oms.mmc.app;

import android.app.Activity;

import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import oms.mmc.util.Logger;

/** Hears how the update check that BaseActivity.checkUpdate starts for a screen ended. */
public class UmengUpdateListener implements com.umeng.update.UmengUpdateListener {
    private final MMCApplication application;
    private final Activity activity;

    public UmengUpdateListener(MMCApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int status, UpdateResponse response) {
        if (status == UpdateStatus.Yes && response != null && !activity.isFinishing()) {
            Logger.d("update found for " + application.getPackageName());
        }
    }
}
