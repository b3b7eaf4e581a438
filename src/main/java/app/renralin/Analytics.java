package app.renralin;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import channel.ChannelUtils;
import oms.mmc.app.MMCApplication;

/**
 * The app's analytics front: events and pages go to Umeng's MobclickAgent (which sends nothing
 * here). The several event names the code uses all report one event with an optional label.
 */
public final class Analytics {
    private Analytics() {
    }

    /** Starts Umeng with the manifest's key (UMENG_APPKEY) and the build's channel. */
    public static void initLibraries(Context context) {
        String appKey = context instanceof MMCApplication ? ((MMCApplication) context).getUmengAppKey() : null;
        UMConfigure.init(context, appKey, ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    /** Push stays off: no push service is reachable here. */
    public static void initPush(Context context) {
    }

    public static void onActivityCreate(Activity activity) {
        register(activity);
    }

    public static void register(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onEvent(Context context, String eventId) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        if (context != null) {
            MobclickAgent.onEvent(context, eventId, label);
        }
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onEventLabel(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void onLabeledEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static String getChannel(Context context) {
        return ChannelUtils.getChannel(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
