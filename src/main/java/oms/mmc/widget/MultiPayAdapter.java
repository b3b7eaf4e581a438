/*
 * Renders a MultiPayDialog's PayItems as list rows and turns row taps and checkbox changes into
 * changes of each item's selected flag. Rows are recycled through a MultiPayViewHolder kept in the
 * row's tag. Each selection change is followed by notifyDataSetChanged and the dialog's
 * refreshTotal, because the button total and every row's discount display both depend on the whole
 * selection. The item list is the same object the dialog's getTotal and getSelectedItems iterate,
 * so flags changed here are seen there directly.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import oms.mmc.R;

/** 多选支付的适配器 */
final class MultiPayAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    List<PayDialog.PayItem> items;
    final MultiPayDialog dialog;
    private LayoutInflater inflater;

    public MultiPayAdapter(MultiPayDialog dialog, List<PayDialog.PayItem> items, Context context) {
        super();
        this.dialog = dialog;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    private PayItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final PayItem item = getItemAt(position);

        // With no recycled row, a new row is inflated and its child views cached in a holder;
        // otherwise the holder stored in the row's tag is reused.
        MultiPayViewHolder holder = null;
        if (convertView == null) {
            holder = new MultiPayViewHolder(this);
            convertView = inflater.inflate(R.layout.oms_mmc_multi_pay_layout_item, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_title_text);
            holder.moneyView = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_money_text);
            holder.discountView = (TextView) convertView.findViewById(R.id.mmwidget_multi_pay_discount_money_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.mmwidget_multi_pay_checkbox);
            holder.flagView = (ImageView) convertView.findViewById(R.id.mmwidget_multi_pay_flag_img);
            convertView.setTag(holder);
        } else {
            holder = (MultiPayViewHolder) convertView.getTag();
        }

        holder.titleView.setText(item.name);
        holder.moneyView.setText(String.format(dialog.itemPayFormat, item.price));

        if (item.paid) {
            holder.flagView.setImageDrawable(dialog.unlockIcon); // 解锁
            // The listener is cleared before setChecked; otherwise a recycled row's listener,
            // built for an earlier item, would fire and change that other item's selected flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(false);
            holder.checkBox.setEnabled(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.titleView.setEnabled(false);
            holder.moneyView.setEnabled(false);
            convertView.setEnabled(false);
        } else {
            holder.flagView.setImageDrawable(dialog.lockIcon); // 加锁
            // Restores the item's checked state with no listener attached, then attaches a
            // listener bound to this item, so redrawing never triggers a refresh.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.selected);
            holder.checkBox.setOnCheckedChangeListener(new MultiPayCheckListener(this, item));
            // selectable only controls whether the checkbox can be toggled; the row itself stays
            // enabled.
            holder.checkBox.setEnabled(item.selectable);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.titleView.setEnabled(true);
            holder.moneyView.setEnabled(true);
            convertView.setEnabled(true);

            // The discount is shown when the dialog total equals overrideTotal or the item uses
            // its own discount. Example: overrideTotal 30 with all unpaid items selected makes
            // getTotal return 30, so every item that has a discountPrice shows it.
            if (dialog.getTotal() == dialog.overrideTotal || item.useDiscount) {
                // -1 is the "no discount" value from PayItem; such items fall through to the plain
                // display.
                if (item.discountPrice != -1) {
                    holder.discountView.setText(String.format(dialog.itemPayFormat, item.discountPrice));
                    holder.discountView.setVisibility(View.VISIBLE);
                    // setFlags replaces all paint flags with strike-through alone; the plain path
                    // below restores anti-alias and kerning.
                    holder.moneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    return convertView;
                }
            }
        }
        // Reached by paid rows and by unpaid rows with no visible discount. A recycled row may
        // still carry an earlier item's discount line and strike-through, so both are reset here.
        holder.discountView.setVisibility(View.GONE);
        holder.moneyView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayItem item = getItemAt(position);
        // Taps on paid rows do nothing.
        if (!item.paid) {
            // 选中. 非选中
            item.selected = !item.selected;
            // Rows are redrawn first so they show the new flag, then the button total is
            // recomputed.
            notifyDataSetChanged();
            dialog.refreshTotal();
        }

    }

}
