package nullcheck;

import androidx.core.content.ContextCompat;

import core.FastContext;

/**
 * Reads the app's resources through the fast library's application context.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static String getString(int resId) {
        return FastContext.getInstance().getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(FastContext.getInstance().getContext(), resId);
    }
}
