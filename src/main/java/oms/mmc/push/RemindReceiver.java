/*
 * Receives broadcasts that submit pending order tasks and drive push polling. Every broadcast
 * first asks OrderManager to submit pending tasks. Time-change and connectivity broadcasts re-arm
 * a repeating alarm through remind. Other broadcasts, including that alarm's own intent, start a
 * service prepared by RemindAdapter.setPostIntent, carrying the icon resource and adapter class
 * name from this receiver's meta-data. Until remind has run once in the process, a missing
 * required permission stops the broadcast.
 */
package oms.mmc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import oms.mmc.pay.OrderManager;
import oms.mmc.push.adapter.RemindAdapter;
import oms.mmc.util.Logger;
import oms.mmc.util.RandomUtil;

public class RemindReceiver extends BroadcastReceiver {

    public static final int FLAG_PUSH_CLOSE = 0;
    public static final int FLAG_PUSH_OPEN = 1;
    /**
     * Static, so it resets to true whenever the process restarts.
     */
    private static boolean isFirstRemind = true;

    private boolean isLackNecessaryPermission(Context context) {
        String needPermissionList[] = { "android.permission.INTERNET", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" };
        // Flag 1 marks INTERNET and WRITE_EXTERNAL_STORAGE as required, and missing one returns
        // true. Flag 0 only logs.
        int needFlag[] = { 1, 0, 0, 1 };
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            for (int i = 0; i < needPermissionList.length; i++) {
                boolean reslut = false;
                for (String mypermission : requestedPermissions) {
                    if (needPermissionList[i].equals(mypermission)) {
                        reslut = true;
                        break;
                    }
                }
                if (!reslut) {
                    if (needFlag[i] == 1) {
                        Logger.debug("[push]", "缺少权限" + needPermissionList[i]);
                        return true;
                    } else if (needFlag[i] == 0) {
                        Logger.error("[push]", "缺少权限" + needPermissionList[i]);
                    }
                }
            }
            return false;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    public static void remind(Context context, Intent intent) {
        // An intent without "isOpen" schedules the alarm, since open is the default.
        int push = intent.getIntExtra("isOpen", FLAG_PUSH_OPEN);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        intent.setClass(context, RemindReceiver.class);
        // Request code 50 with FLAG_UPDATE_CURRENT gives the same PendingIntent to schedule and
        // cancel, so rescheduling replaces the old alarm.
        final PendingIntent pi = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (push == FLAG_PUSH_OPEN) {
            // One hour plus an offset from RandomUtil bounded by ±180,000 ms. For example, an
            // offset of -120,000 gives an interval of 3,480,000 ms, and the first alarm fires 30
            // minutes from now.
            long interval = 3600 * 1000 + RandomUtil.nextLongInRange(-3 * 60 * 1000, 3 * 60 * 1000);
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000, interval, pi);
        } else {
            am.cancel(pi);
        }
        // Cleared even when the alarm is cancelled.
        isFirstRemind = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OrderManager orderManager = OrderManager.getInstance(context);
        orderManager.submitPendingTasks();

        if (isFirstRemind) {
            boolean lackPermission = isLackNecessaryPermission(context);
            if (lackPermission) {
                return;
            }
        }

        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
                Intent i = new Intent();
                remind(context, i);
                return;
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // Connectivity re-arms the alarm only while no remind has run in this process.
                if (networkInfo != null && networkInfo.isAvailable() && isFirstRemind) {
                    Intent i = new Intent();
                    remind(context, i);
                }
                return;
            }
        }
        Intent i = new Intent();
        ComponentName componentName = new ComponentName(context, RemindReceiver.class);
        try {
            ActivityInfo info = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            int resId = 0;
            // Default adapter class used when the meta-data has no "pushAdapter".
            String adapter = "oms.mmc.push.adapter.MyPushAdapter";
            if (info != null && info.metaData != null) {
                resId = info.metaData.getInt("push_icon_res", 0);
                String tmpadapter = info.metaData.getString("pushAdapter");
                if (tmpadapter != null) {
                    adapter = tmpadapter;
                }
            }
            i.putExtra("push_icon_res", resId);
            i.putExtra("pushAdapter", adapter);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The intent i gets no target here, so setPostIntent must run before startService.
        RemindAdapter.setPostIntent(context, i);
        context.startService(i);
        if (Logger.debugEnabled) {
            new StringBuilder("[push]call onReceive isFirstRemind=").append(isFirstRemind);
        }
    }
}
