package app.lunar;

import android.os.Build;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small string and storage checks.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether external storage is mounted (writable, or read-only too when {@code writable} is false). */
    public static boolean isExternalStorageAvailable(boolean writable) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isSdCardAvailable() {
        return isExternalStorageAvailable(true);
    }

    /** Whether the platform is Honeycomb (API 11) or later. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Copies the whole input to the output; neither is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
