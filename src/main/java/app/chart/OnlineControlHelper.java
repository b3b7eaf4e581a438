/*
 * Shows remotely configured UI elements: a draggable floating image button, a scrolling
 * notification bar and a follow entry on the settings screen. Each reads a JSON string from
 * KeyValueStore under a key chosen by isGmv and parses it with GsonUtil. It hides or skips the
 * element when the config is missing, switched off or outside its start and end time window. Taps
 * go through handleAction, which maps an action code to an OnlineAction router call. Every show
 * method catches all exceptions, so a bad config only hides the element.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.renralin.KeyValueStore;
import image.ImageLoader;
import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.Bean.ElrevanOnlineBean;
import oms.mmc.fortunetelling.independent.elrevan.Bean.ElrevanOnlineControlBean;
import oms.mmc.fortunetelling.independent.elrevan.commpent.BaseElreVanApplication;
import oms.mmc.fortunetelling.independent.elrevan.view.CanDragLayout;
import oms.mmc.fortunetelling.independent.elrevan.view.MarQueeView;
import online.OnlineAction;

public class OnlineControlHelper {

    public Activity activity;
    /**
     * Chooses between the CNV117 and GMV140 configuration keys in each show method.
     */
    public boolean isGmv;

    public OnlineControlHelper(Activity activity) {
        this.activity = activity;
        // Requires the Application to be a BaseElreVanApplication, otherwise the cast throws. A true
        // isDebugMode() selects the GMV140 keys.
        this.isGmv = ((BaseElreVanApplication) activity.getApplication()).isDebugMode();
    }

    /**
     * Hides the layout when the config is absent, closed, has no image URL or is not active now;
     * otherwise it loads the image and routes the tap.
     */
    public void showFloatingButton(final CanDragLayout canDragLayout, ImageView imageView) {
        try {
            String key = !isGmv ? "CNV117FloatingButton" : "GMV140FloatingButton";
            KeyValueStore store = KeyValueStore.getInstance();
            String json = store.getString(activity, key, "");
            final ElrevanOnlineControlBean control = GsonUtil.fromJson(json, ElrevanOnlineControlBean.class);
            if (control == null || !control.isOpen() || TextUtils.isEmpty(control.getImageUrl()) || !isActive(control)) {
                canDragLayout.setVisibility(View.GONE);
                return;
            }
            ImageLoader.getInstance().displayImage(activity, control.getImageUrl(), imageView, 0);
            canDragLayout.setOnDragLayoutClickListener(new CanDragLayout.OnDragLayoutClickListener() {
                @Override
                public void onClick() {
                    handleAction(activity, control);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            canDragLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bar keeps its layout space when hidden.
     */
    public void showNotificationBar(final MarQueeView marQueeView) {
        try {
            String key = !isGmv ? "CNV117NotificationBar" : "GMV140NotificationBar";
            KeyValueStore store = KeyValueStore.getInstance();
            String json = store.getString(activity, key, "");
            final ElrevanOnlineControlBean control = GsonUtil.fromJson(json, ElrevanOnlineControlBean.class);
            if (control == null || !control.isOpen() || TextUtils.isEmpty(control.getTextValue()) || !isActive(control)) {
                marQueeView.setVisibility(View.INVISIBLE);
                return;
            }
            marQueeView.setText(control.getTextValue());
            marQueeView.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(activity, control);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            marQueeView.setVisibility(View.INVISIBLE);
        }
    }

    public void showFollowWechat() {
        try {
            String key = !isGmv ? "CNV117SettingFollowWechat" : "GMV140SettingFollowWechat";
            KeyValueStore store = KeyValueStore.getInstance();
            // The default here is null, which fromJson turns into a null bean, so an unset key
            // makes the method return without touching the views.
            String json = store.getString(activity, key, null);
            final ElrevanOnlineBean onlineBean = GsonUtil.fromJson(json, ElrevanOnlineBean.class);
            if (onlineBean == null || !onlineBean.isOpenUrl()) {
                return;
            }
            // Both views are looked up in the activity's own layout; if either is missing, the
            // entry stays as the layout defined it.
            LinearLayout followLayout = (LinearLayout) activity.findViewById(R.id.elrevan_plug_setting_follow_wechat);
            if (followLayout == null) {
                return;
            }
            TextView wechatName = (TextView) activity.findViewById(R.id.tv_wechat);
            if (wechatName == null) {
                return;
            }
            followLayout.setVisibility(View.VISIBLE);
            // Only the first title is shown; with no titles, the text view keeps its layout text.
            if (onlineBean.getTitles() != null && !onlineBean.getTitles().isEmpty()) {
                wechatName.setText(onlineBean.getTitles().get(0));
            }
            followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // Opens the first URL through a chooser. An empty URL list or no app to
                        // handle the intent throws, and the catch simply ignores the tap.
                        intent.setData(Uri.parse(onlineBean.getOpenUrls().get(0)));
                        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.elrevan_plug_setting_follow_wechat)));
                    } catch (Exception ignore) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bounds are inclusive. An unparsable end time becomes the current time, read after now,
     * so the check still passes. An unparsable start time is also read after now, so it passes
     * only if both reads fall in the same millisecond.
     */
    public boolean isInRange(String startStr, String endStr) {
        long now = System.currentTimeMillis();
        long startTime = parseTimeMillis(startStr);
        long endTime = parseTimeMillis(endStr);
        return startTime <= now && now <= endTime;
    }

    public boolean isActive(ElrevanOnlineControlBean control) {
        return isInRange(control.getStartTime(), control.getEndTime());
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. A parse failure returns the
     * current time, while a null input throws NullPointerException up to the caller.
     */
    public static long parseTimeMillis(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return System.currentTimeMillis();
    }

    /**
     * Code "102" opens an in-app page and "110" opens a URL, both with the action content; any
     * other code, or null, does nothing.
     */
    public void handleAction(Context context, ElrevanOnlineControlBean control) {
        if ("102".equals(control.getAction())) {
            OnlineAction.getInstance().getRouter().openPage(context, control.getActionContent());
        } else if ("110".equals(control.getAction())) {
            OnlineAction.getInstance().getRouter().openUrl(context, control.getActionContent());
        }
    }
}
