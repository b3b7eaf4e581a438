/*
 * Feeds the text of LunarDateTimeView.timeItems to a TextAdapter and maps an item's int value back
 * to its row position.
 */
package oms.mmc.widget;

import android.content.Context;

import oms.mmc.widget.adapter.TextAdapter;

final class LunarDateTimeAdapter extends TextAdapter {
    LunarDateTimeItem[] items;
    Context context;

    final LunarDateTimeView view;

    protected LunarDateTimeAdapter(LunarDateTimeView lunarDateTimeView, Context ctx) {
        super(ctx);
        this.view = lunarDateTimeView;
        this.context = ctx;
        // Shares the array reference the view held at construction; a later reassignment of
        // view.timeItems does not reach this adapter.
        items = view.timeItems;
    }

    @Override
    public final int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    protected final CharSequence getItemTitle(int index) {
        return index >= 0 && items != null && index < items.length ? items[index].text : null;
    }

    /**
     * Linear search for the first item whose value equals the argument; with no match it returns
     * 0, so the first row is chosen. Example: values {0, 2, 4} and 3 give 0.
     */
    public final int findIndexByValue(int value) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].value == value)
                return i;
        }
        return 0;
    }
}
