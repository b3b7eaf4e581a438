/*
 * Keeps a view from being clicked again within six hours by storing the time of the last accepted
 * click in the default shared preferences under a caller-supplied key. The constructor checks the
 * stored time once. Inside the window the view is only made unclickable. Otherwise a
 * ClickThrottleListener is installed, and it forwards clicks to clickListener.
 */
package oms.mmc.promo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * 控制View的防重复点击功能
 */
public final class ClickThrottle {
    View view;
    private Context context;
    private String prefKey = "";

    /**
     * 如果当前允许点击，<br />
     * 则ClickThrottle会通过<code>setOnClickListener(OnClickListener)</code>来监听点击事件，否则设为不可点击。
     */
    public ClickThrottle(View view, String key) {
        this.view = view;
        this.context = view.getContext();

        this.prefKey = key;
        long time = System.currentTimeMillis();
        if (!isClickAllowed(time)) { // 不能点击
            this.view.setClickable(false);
        } else { // 能点击
            this.view.setOnClickListener(new ClickThrottleListener(this));
        }
    }

    /**
     * The caller must set this for an allowed click to do anything, because the throttle listener
     * skips it while it is null.
     */
    public View.OnClickListener clickListener;
    /**
     * true stamps the current time under prefKey and disables the view. false only re-enables the
     * view and leaves the stamp in place, so isClickAllowed still judges by the old time.
     */
    public final void setThrottled(boolean throttled) {
        if (throttled) {
            long time = System.currentTimeMillis();
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong(this.prefKey, time).commit();
            this.view.setClickable(false);
        } else {
            this.view.setClickable(true);
        }
    }
    /**
     * Example: a stored 0 means never clicked, so the click is allowed. A stamp 5 h 59 min old
     * gives 5 by integer division and is refused, while 6 h gives 6 and is allowed. A stamp in the
     * future gives negative hours and is refused.
     */
    final boolean isClickAllowed(long currTime) {
        boolean isAllow = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

        long time = prefs.getLong(this.prefKey, 0L); // 获取上次点击的时间
        if (0L == time) { // 第一次点击
            isAllow = true;
        } else { //非第一次点击时，需要判断是否已达到 “控制“的时间(现在设定为6小时)
            long seconds = (currTime - time);
            long hours = seconds / 1000 / 3600;
            if (hours >= 6L) {
                isAllow = true;
            }
        }

        return isAllow;
    }
}
