/*
 * Caches one multi-pay row's child views in the row's tag, so recycled rows skip repeated
 * findViewById lookups.
 */
package oms.mmc.widget;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MultiPayViewHolder {
    final MultiPayAdapter adapter;

    TextView titleView;
    TextView moneyView;
    ImageView flagView;
    CheckBox checkBox;
    TextView discountView;

    MultiPayViewHolder(MultiPayAdapter multiPayAdapter) {
        this.adapter = multiPayAdapter;
    }

}
