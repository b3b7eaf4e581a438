/*
 * Converts dp to pixels with the display density, rounded: 10 dp at density 2.75 is 27.5, giving
 * 28.
 */
package util;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
