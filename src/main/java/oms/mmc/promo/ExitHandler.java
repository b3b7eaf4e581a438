/*
 * Decides what happens when the user leaves an activity. It shows a rating dialog at most once per
 * calendar day. Otherwise it asks the subclass hook shouldShowDialog for another prompt, and it
 * finishes the activity only when neither prompt applies. pendingExit records that a prompt is
 * already up, so a later back press finishes the activity instead of prompting again. Subclasses
 * supply init(), canExit() and showAd().
 */
package oms.mmc.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.R;
import oms.mmc.util.AppInfoUtil;
import oms.mmc.util.RatingOpenCallback;
import oms.mmc.util.SystemUtil;

public abstract class ExitHandler {
    private static final String[] fortunePackages = new String[] {
            "oms.mmc.fortunetelling",
            "oms.mmc.fortunetelling_mm",
            "oms.mmc.fortunetelling_gm2",
    };

    protected final Activity activity;
    boolean pendingExit = false;

    /**
     * init() runs here, before the body of any subclass constructor, so fields that a subclass
     * assigns in its constructor are still unset while init() runs.
     */
    public ExitHandler(Activity activity) {
        this.activity = activity;
        init();
    }

    public abstract void init();

    /**
     * 返回值表示是否要退出当前Activity(显示一些对话框时, 不需要退出)
     *
     * @return true : 退出
     * <p>
     * false : 不退出
     */
    public final boolean showExitDialog(Drawable drawable) {
        boolean result = false;

        Activity activity = this.activity;
        final DialogInterface.OnClickListener listener = new ExitClickListener(this);

        String pkgName = AppInfoUtil.getRatingKey(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // When the flag stored under the rating key is true, the rating dialog is skipped and only
        // the subclass prompt is considered.
        boolean needPingfen = prefs.getBoolean(pkgName, false);
        boolean dialogshfield = false;
        if (!needPingfen) {
            String keyLastPingfen = "pingfen_last";
            long lastPingfen = prefs.getLong(keyLastPingfen, 0);
            Calendar now = Calendar.getInstance();
            // Example: a dialog last shown at 23:50 yesterday and a call at 00:05 today differ in
            // day of month, so the dialog shows again. Two calls on the same date show it only
            // once. Both dates use the default time zone that Calendar picks.
            if (lastPingfen == 0) {
                showPingfenDialog(drawable, activity, listener, prefs, keyLastPingfen, now);
                dialogshfield = true;
            } else {
                Calendar lastCale = Calendar.getInstance();
                lastCale.clear();
                lastCale.setTimeInMillis(lastPingfen);
                int nowYear = now.get(Calendar.YEAR);
                int nowMonth = now.get(Calendar.MONTH);
                int nowDay = now.get(Calendar.DAY_OF_MONTH);

                int lastYear = lastCale.get(Calendar.YEAR);
                int lastMonth = lastCale.get(Calendar.MONTH);
                int lastDay = lastCale.get(Calendar.DAY_OF_MONTH);
                if (nowYear != lastYear || nowMonth != lastMonth || nowDay != lastDay) {
                    showPingfenDialog(drawable, activity, listener, prefs, keyLastPingfen, now);
                    dialogshfield = true;
                }
            }
        }

        if (dialogshfield) { // 已经弹出了评分对话框，我们只需要等待就可以了！
            pendingExit = true;
            result = false;
        } else {
            if (!pendingExit && shouldShowDialog(drawable)) {
                pendingExit = true;
                result = false;
            } else {
                finishWithTransition();
                result = true;
            }

        }
        return result;
    }

    // 显示评分对话框并记录本次显示的时间
    private void showPingfenDialog(Drawable drawable, Activity activity, DialogInterface.OnClickListener listener,
            SharedPreferences prefs, String keyLastPingfen, Calendar now) {
        prefs.getInt("pingfen_times", 0);
        AppInfoUtil.showDialog(activity, drawable, activity.getString(R.string.oms_mmc_tips),
                activity.getString(R.string.oms_mmc_gm_pinfen_dialogtext), activity.getString(R.string.oms_mmc_confirm),
                activity.getString(R.string.oms_mmc_quit), new RatingOpenCallback(activity, listener), false);
        // The display time is saved as soon as the dialog is requested. The same-day check
        // therefore suppresses it on the next back press, whichever button the user picks.
        prefs.edit().putLong(keyLastPingfen, now.getTimeInMillis()).commit();
    }

    public abstract boolean canExit();

    protected boolean shouldShowDialog(Drawable drawable) {
        return false;
    }

    public abstract void showAd();

    /**
     * 对 activity.finish() 的包装，canExit() 返回 true 且 SDK 版本满足时，会调用<code>overridePendingTransition(0, 0)</code>
     * 取消切换动画。
     */
    @SuppressLint("NewApi")
    public final void finishWithTransition() {
        // canExit() is evaluated before finishing and may itself start another activity. The exit
        // animation is cancelled only when it reports true.
        boolean exit = canExit();
        if (!activity.isFinishing()) {
            activity.finish();
        }

        if (exit && SystemUtil.isSdkAtLeast5()) {
            activity.overridePendingTransition(0, 0);
        }
    }
}
