package helper;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.MMCApplication;
import pay.version.VersionManagerFactory;

/**
 * Per-screen helper of the base activities and fragments: reports pages and resumes to Umeng
 * (which sends nothing here) and reaches the MMCApplication and its version managers.
 */
public class ActivityHelper {
    private Activity activity;

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
        if (activity != null) {
            MobclickAgent.onResume(activity);
        }
    }

    public void onPause() {
        if (activity != null) {
            MobclickAgent.onPause(activity);
        }
    }

    public void onPageStart(String page) {
        if (page != null) {
            MobclickAgent.onPageStart(page);
        }
    }

    public void onPageEnd(String page) {
        if (page != null) {
            MobclickAgent.onPageEnd(page);
        }
    }

    /** A Umeng event named by eventId, with an optional label or attributes. */
    public void onEvent(Object eventId) {
        MobclickAgent.onEvent(activity, String.valueOf(eventId));
    }

    public void onEvent(Object eventId, String label) {
        MobclickAgent.onEvent(activity, String.valueOf(eventId), label);
    }

    public void onEvent(Object eventId, java.util.HashMap<String, String> map) {
        MobclickAgent.onEvent(activity, String.valueOf(eventId), map);
    }

    public MMCApplication getMMCApplication() {
        Application app = activity == null ? null : activity.getApplication();
        return app instanceof MMCApplication ? (MMCApplication) app : null;
    }

    public VersionManagerFactory getVersionHelper() {
        MMCApplication app = getMMCApplication();
        return app == null ? null : app.getAppServices();
    }
}
