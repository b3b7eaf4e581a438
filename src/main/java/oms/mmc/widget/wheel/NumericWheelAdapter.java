/*
 * Maps each wheel index to a number counted up from minValue, with the suffix appended as text.
 */
package oms.mmc.widget.wheel;

import android.content.Context;

/**
 * The whole numbers from min to max, each followed by an optional suffix.
 */
public class NumericWheelAdapter extends TextWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String suffix;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, "");
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String suffix) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.suffix = suffix;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to count-1 give null; with min 1 and max 12, index 0 gives 1 and index
        // 11 gives 12.
        if (index >= 0 && index < getItemsCount()) {
            return (minValue + index) + suffix;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted, so 1 to 12 is 12 items.
        return maxValue - minValue + 1;
    }
}
