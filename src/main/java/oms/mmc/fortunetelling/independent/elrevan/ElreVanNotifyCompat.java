/*
 * Helpers for building notifications and registering notification channels. createNotification
 * returns an auto-cancel, high-priority service notification with the app's icon. createChannel
 * registers a quiet channel on Android 8.0 and above and points an optional builder at it; on
 * older versions it does nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.lunar.DebugConfig;

public class ElreVanNotifyCompat {

    public static Notification createNotification(Context context, String channelId) {
        // The channel id goes to the builder; callers then create that channel through
        // createDefaultChannel before posting.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        return builder
                .setAutoCancel(true)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
    }


    public static void createChannel(NotificationManager notificationManager, NotificationCompat.Builder builder, String channelID, String channelNAME) {
        if (TextUtils.isEmpty(channelID) || TextUtils.isEmpty(channelNAME)) {
            // An empty id or name is only logged, and execution continues to the channel code.
            DebugConfig.log("NotifyCompatYc:  " + "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW, together with lights and vibration switched off, makes the channel's
            // notices silent.
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.canBypassDnd();
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // A null manager or builder is skipped, so either step can be used alone;
            // createDefaultChannel passes no builder.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (builder != null) {
                builder.setChannelId(channelID);
            }
        }

    }


    public static void createDefaultChannel(NotificationManager notificationManager, String channelID, String channelNAME) {
        createChannel(notificationManager, null, channelID, channelNAME);
    }

}
