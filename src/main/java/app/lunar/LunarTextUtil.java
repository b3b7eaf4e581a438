package app.lunar;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Simplified and traditional Chinese text, through the platform's ICU transliterators (Android 10
 * and later; older platforms get the text back unchanged).
 */
public final class LunarTextUtil {
    private LunarTextUtil() {
    }

    public static String toSimplified(String text) {
        return transliterate("Hant-Hans", text);
    }

    public static String toTraditional(String text) {
        return transliterate("Hans-Hant", text);
    }

    private static String transliterate(String id, String text) {
        if (text == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return text;
        }
        return Transliterator.getInstance(id).transliterate(text);
    }
}
