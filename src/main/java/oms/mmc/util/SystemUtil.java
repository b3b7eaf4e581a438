/*
 * Static helpers for SDK version checks, external storage state, a device identifier that is
 * chosen once and cached in the default preferences, and simple file, stream and bitmap I/O.
 * getDeviceId relies on getImei and isEmpty. The I/O helpers work independently and report failure
 * either by throwing IOException or, in saveBitmap, by returning false.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public final class SystemUtil {

    public static boolean isSdkAtLeast16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isSdkAtLeast8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean isSdkAtLeast5() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    public static boolean isEmpty(CharSequence text) {
        return (text == null) || (text.length() == 0);
    }

    public static boolean isSdCardMounted() {
        // The literal matches the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getDeviceId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Once stored, the saved value is returned on every later call, so the identifier stays
        // stable even if its sources change.
        String uuid = preferences.getString("device_id", null);
        // Sources are tried in the order IMEI, then the secure android_id setting, then a random
        // UUID. Each later source is used only if the earlier ones gave null or an empty string.
        if (isEmpty(uuid)) {
            uuid = getImei(context);
            if (isEmpty(uuid)) {
                uuid = Settings.Secure.getString(context.getContentResolver(), "android_id");
            }
            if (isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                Logger.d("uuid:" + uuid);
            }
            // commit writes synchronously, so the value is persisted before it is returned.
            preferences.edit().putString("device_id", uuid).commit();
        }
        return uuid;
    }

    private static String getImei(Context context) {
        String str = null;
        // Any exception from the lookup, including one caused by a null service, is swallowed and
        // null is returned, which getDeviceId treats as empty.
        TelephonyManager tm = ((TelephonyManager) context.getSystemService("phone"));
        try {
            str = tm.getDeviceId();
        } catch (Exception e) {
        }
        return str;
    }

    public static String readFile(File file, String charsetName) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        // readLine splits the text into lines and each line is rejoined with a newline, so a file
        // without a final newline gains one and CRLF endings become LF.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charsetName));
        StringBuilder builder = new StringBuilder();
        String line;
        while (true) {
            if ((line = reader.readLine()) == null)
                break;
            builder.append(line).append("\n");
        }
        // Closing the reader also closes the underlying file stream.
        reader.close();
        return builder.toString();
    }

    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 1 KB chunks until read returns -1. Both streams stay open, so the caller must
        // close them.
        byte[] buffer = new byte[1024];
        int count;
        while (true) {
            if (-1 == (count = inputStream.read(buffer)))
                break;
            outputStream.write(buffer, 0, count);
        }
        outputStream.flush();
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // quality is passed unchanged to compress. result becomes true only once the stream
            // has been flushed and closed without an exception.
            bitmap.compress(format, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
