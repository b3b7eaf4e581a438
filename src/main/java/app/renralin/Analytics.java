package app.renralin;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** The app's analytics events, handed on to Umeng. */
public final class Analytics {
    private Analytics() {
    }

    public static void onEvent(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }
}
