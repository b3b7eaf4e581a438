package app.lunar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

public class ActivityUtils {
    /**
     * The script the screen text is shown in: 0 for simplified Chinese (and any other language),
     * 1 for traditional Chinese (Taiwan, Hong Kong, Macau or the Hant script).
     */
    public static int getDisplayType(Activity activity) {
        Locale locale = activity.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? 1 : 0;
    }

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** Opens the address in the device's browser; false when no app opens it. */
    public static boolean openBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            DebugConfig.logError("no app opens " + url, e);
            return false;
        }
    }

    /** Opens a WeChat link in the WeChat app (in a new task when asked); false without WeChat. */
    public static boolean openWeixinUrl(Context context, String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.tencent.mm");
        if (newTask || !(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The cookie an in-app page gets: app id, overseas flag, user id (only for a page that can take
     * payment, else null), this install's id and the caller's extra; empty values are left out.
     */
    public static String buildCookie(Context context, String appId, boolean gm, String userId, String uuid, String extra) {
        StringBuilder sb = new StringBuilder();
        String[][] pairs = {{"appid", appId}, {"gm", gm ? "1" : "0"}, {"userid", userId}, {"uuid", uuid}, {"extra", extra}};
        for (String[] pair : pairs) {
            if (TextUtils.isEmpty(pair[1])) continue;
            if (sb.length() > 0) sb.append("; ");
            try {
                sb.append(pair[0]).append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** Opens this app's page in Google Play, or in the browser when no Play app is installed. */
    public static void openGooglePlay(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** Lets the user rate this app in a market app of their choice. */
    public static void openRatingDialog(Activity activity) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(market, null));
    }

    /**
     * Writes the bitmap to the app's cache (share/) and offers it with the subject and text through
     * the system share chooser titled title. Nothing is started when the file can't be written.
     */
    public static void shareImage(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                  String title, String subject, String text) {
        File dir = new File(context.getCacheDir(), "share");
        File file = new File(dir, "share." + (format == Bitmap.CompressFormat.PNG ? "png" : "jpg"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Opens the app's screen whose class name the push or link carries. A name that is empty or
     * names no class of the app opens nothing.
     */
    public static void openPage(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("ActivityUtils", "no page " + className, e);
        }
    }

    /** Opens the app's page in the app market; nothing happens when no market is installed. */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w("ActivityUtils", "no app market", e);
        }
    }

    /**
     * Draws the view into a bitmap of the given config and offers it through the share chooser
     * (see {@link #shareImage}).
     */
    public static void shareViewAsImage(Context context, View view, Bitmap.CompressFormat format, int quality,
                                        Bitmap.Config config, String title, String subject, String text) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        shareImage(context, bitmap, format, quality, title, subject, text);
    }
}
