package helper;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Per-screen helper of the base activities and fragments: reports pages and resumes to Umeng
 * (which sends nothing here).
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
}
