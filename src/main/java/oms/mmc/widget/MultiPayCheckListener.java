/*
 * Writes a row checkbox's new state into the PayItem it was built for, then updates the dialog
 * total and redraws all rows.
 */
package oms.mmc.widget;

import android.widget.CompoundButton;

final class MultiPayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MultiPayAdapter adapter;
    final PayItem item;

    MultiPayCheckListener(MultiPayAdapter multiPayAdapter, PayItem payItem) {
        this.adapter = multiPayAdapter;
        this.item = payItem;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        item.selected = bl;
        adapter.dialog.refreshTotal();
        // The redraw is needed because whether other rows show their discount depends on the new
        // total.
        adapter.notifyDataSetChanged();
    }

}
