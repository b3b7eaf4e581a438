package helper;

import android.app.Activity;

import app.renralin.Analytics;

/** Page tracking of a fragment: which activity hosts it and when its page starts and ends. */
public class ActivityHelper {
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void onPageStart(String pageName) {
        if (activity != null) Analytics.onEventLabel(activity, "page_start", pageName);
    }

    public void onPageEnd(String pageName) {
        if (activity != null) Analytics.onEventLabel(activity, "page_end", pageName);
    }
}
