/*
 * DialogCallback for a prompt to visit a fixed web page. The positive button records in the
 * default preferences that the page was opened, launches the page in the installed app or else in
 * the browser, and then forwards the click. The negative button forwards the click or closes the
 * activity, and, if the checkbox was ticked, stores true under the caller's key in the caller's
 * preferences.
 */
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class FacebookOpenCallback implements DialogCallback {
    final Activity activity;
    final DialogInterface.OnClickListener listener;
    final SharedPreferences preferences;
    final String key;

    public FacebookOpenCallback(Activity activity, DialogInterface.OnClickListener listener, SharedPreferences preferences, String key) {
        this.activity = activity;
        this.listener = listener;
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public final void onPositiveClick(DialogInterface dialog) {
        Context context = activity;
        String key = AppInfoUtil.getFacebookPrefKey(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, true).commit();
        String url = "https://www.facebook.com/examplestudio";
        // Leaving this labelled block by break skips the browser fallback, so the page is opened
        // only once.
        openPage:
        {
            // The app route is tried only when that package is installed; if startActivity throws,
            // control drops through to the browser call below.
            if (PackageUtil.getPackageInfo(context, "com.facebook.katana") != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                try {
                    context.startActivity(intent);
                    // Both routes call b.a with the same event name but with different labels.
                    com.umeng.analytics.b.a(context, "facebook_open", "客户端");
                    break openPage;
                } catch (Exception e) {
                    // fall back to the browser
                }
            }
            AppInfoUtil.openBrowser(context, url);
            com.umeng.analytics.b.a(context, "facebook_open", "网页");
        }

        // The wrapped listener receives the same dialog with BUTTON_POSITIVE, after the page has
        // been opened.
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    public final void onNegativeClick(DialogInterface dialog, boolean isChecked) {
        // Without a listener the activity is finished; the checkbox preference is written in
        // either case.
        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        } else {
            activity.finish();
        }
        if (isChecked) {
            preferences.edit().putBoolean(key, true).commit();
        }
    }
}
