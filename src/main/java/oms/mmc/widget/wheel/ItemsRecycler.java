package oms.mmc.widget.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

import oms.mmc.widget.WheelView;

/**
 * Keeps the item views a WheelView drops so that it can reuse them.
 */
public class ItemsRecycler {
    public List<View> items;
    public List<View> emptyItems;
    private final WheelView wheel;

    public ItemsRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * Removes from {@code layout} the children outside {@code range} and keeps them; returns the new
     * index of the first child.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount(); ) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            index++;
        }
        return firstItem;
    }

    /** The first kept view of the list, taken out of it, or null. */
    public static View getCachedView(List<View> cache) {
        if (cache != null && cache.size() > 0) {
            return cache.remove(0);
        }
        return null;
    }

    private void recycleView(View view, int index) {
        int count = wheel.getViewAdapter() == null ? 0 : wheel.getViewAdapter().getItemsCount();
        if ((index < 0 || index >= count) && !wheel.cyclic) {
            emptyItems = addView(view, emptyItems);
        } else {
            items = addView(view, items);
        }
    }

    private static List<View> addView(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }
}
