/*
 * Supplies a TextAdapter with the display text of the PickerItem array found in the picker's
 * solarMonths field, one row per item.
 */
package oms.mmc.widget;

import android.content.Context;

import oms.mmc.widget.adapter.TextAdapter;

/**
 * 自定义{@link LunarDatePicker}的适配器
 */
final class LunarDatePickerAdapter extends TextAdapter {
    Context context;
    /**
     * Holds the array reference that picker.solarMonths had at construction. If the picker later
     * assigns a new array to that field, this adapter keeps the old one.
     */
    PickerItem[] items;

    final LunarDatePicker picker;

    protected LunarDatePickerAdapter(LunarDatePicker datePicker, Context ctx) {
        super(ctx);
        this.picker = datePicker;
        this.context = ctx;
        items = picker.solarMonths;
    }

    @Override
    public final int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    protected final CharSequence getItemTitle(int index) {
        // A null array or any index outside 0..length-1 yields null instead of throwing.
        return index >= 0 && items != null && index < items.length ? items[index].text : null;
    }
}
