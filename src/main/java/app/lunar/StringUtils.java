package app.lunar;

import android.os.Environment;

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
}
