/*
 * A pay dialog that lists several PayItems with checkboxes above a confirm button whose label
 * shows the current total. setItems wraps the list in a MultiPayAdapter, which flips each item's
 * selected flag. After every change the adapter calls refreshTotal, which recomputes getTotal from
 * that same list and formats the result into the button. On confirm, the unpaid selected items go
 * to the callback and the confirm listener, and then the dialog closes.
 */
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;

/** 多次自动收费项目窗口 */
public class MultiPayDialog extends PayDialog implements View.OnClickListener {
    /**
     * -1 means no override; any other value replaces the summed total when every item is selected
     * and unpaid.
     */
    public float overrideTotal = -1; // 重写总数
    MultiPayAdapter adapter;
    ListView listView;
    Button confirmButton;
    public TextView messageView;
    TextView titleView;
    /**
     * MultiPayAdapter draws lockIcon on unpaid rows and unlockIcon on paid rows.
     */
    Drawable lockIcon; // 锁图标
    Drawable unlockIcon; // 解锁图标
    private String confirmFormat;
    /**
     * A format taking one float, used for each row's price and discount price.
     */
    String itemPayFormat;
    private float baseTotal = -1.0F;

    public TextView titleErView;

    public MultiPayCallback callback = null;

    OnConfirmListener confirmListener;

    TextView hideAdView;

    /** 构造函数 */
    public MultiPayDialog(Context context) {
        this(context, R.style.OMSMMCTransparentDialog);
    }

    public MultiPayDialog(Context context, int theme, boolean cancelable) {
        this(context, theme);
        setCancelable(cancelable);
    }

    public MultiPayDialog(Context context, int theme) {
        super(context, theme);

        setContentView(R.layout.oms_mmc_multi_pay_layout);

        Resources res = context.getResources();
        unlockIcon = res.getDrawable(R.drawable.oms_mmc_pay_unlock);
        lockIcon = res.getDrawable(R.drawable.oms_mmc_pay_lock);

        titleView = (TextView) findViewById(R.id.mmwidget_dialog_title_text);
        messageView = (TextView) findViewById(R.id.mmwidget_message_text);
        listView = (ListView) findViewById(R.id.mmwidget_multi_pay_list);
        confirmButton = (Button) findViewById(R.id.mmwidget_multi_pay_button);
        titleErView = (TextView) findViewById(R.id.oms_mmc_multi_pay_title_er);
        hideAdView = (TextView) findViewById(R.id.mmwidget_multi_pay_hide_ad_text);

        confirmButton.setOnClickListener(this);

        confirmFormat = context.getString(R.string.oms_mmc_pay_dialog_confirm);
        itemPayFormat = context.getString(R.string.oms_mmc_pay_dialog_item_pay);
        // Runs last because it needs confirmButton and confirmFormat already assigned. No items
        // exist yet, so getTotal gives 0 and the button starts by showing 0.
        refreshTotal();
    }

    /** 刷新这个按钮的值 */
    final void refreshTotal() {
        float total = getTotal();
        confirmButton.setText(String.format(confirmFormat, total));
    }

    /** 获得选择的项目 */
    private List<PayItem> getSelectedItems() {
        // Builds a new list of items that are selected and not paid, in list order; it is empty
        // before setItems or when nothing qualifies.
        List<PayItem> items = new ArrayList<PayItem>();
        if (adapter != null) {
            for (PayItem payItem : adapter.items) {
                if (!payItem.paid) {
                    // 只有选择的，且未付款的，才进入选择项
                    if (payItem.selected) {
                        items.add(payItem);
                    }
                }
            }
        }
        return items;
    }

    /** 获得总数值 */
    public final float getTotal() {
        // Adds each selected, unpaid item at discountPrice if useDiscount is set, else at price;
        // any unselected or paid item clears all. Example: 10 plus 8 with discount 6 and
        // useDiscount, both selected, gives 16; with overrideTotal 15 it gives 15; deselecting one
        // drops the override. An empty list keeps all true, so a set override is returned then
        // too. Returns 0 before setItems.
        float tmpTotal = 0;
        float total = 0;
        if (adapter != null) {
            boolean all = true;
            for (PayItem payItem : adapter.items) {
                if (payItem.selected && !payItem.paid) {
                    if (payItem.useDiscount) {
                        tmpTotal += payItem.discountPrice;
                    } else {
                        tmpTotal += payItem.price;
                    }
                } else {
                    // 有可能是不选择的，有可能是付过钱的
                    all = false;
                }
            }
            // 如果是全选，而且设置了重写总数，则使用重写总数
            if (all && overrideTotal != -1) {
                tmpTotal = overrideTotal;
            }
        }
        total = tmpTotal;
        return total;
    }

    /* 设置支付图标 */
    public final void setIcons(Drawable unload, Drawable lockload) {
        // The first argument becomes the icon for unpaid rows and the second the icon for paid
        // rows; rows already drawn keep their icons until the list redraws.
        lockIcon = unload;
        unlockIcon = lockload;
    }

    /** 设置面板的内容 */
    public final void setMessage(SpannableString message) {
        messageView.setText(message);
    }

    /** 设置确定按钮显示的信息 */
    public final void setConfirmFormat(String formatString) {
        confirmFormat = formatString;
        refreshTotal();
    }

    /** 设置项目的集合 */
    public final void setItems(List<PayItem> items) {
        // Each call builds a new adapter over the given list, which the dialog then reads and
        // whose items it mutates in place; the adapter also becomes the row click listener.
        adapter = new MultiPayAdapter(this, items, getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        refreshTotal();
    }

    /** 设置每个项目的付款提示 */
    public final void setItemPayFormat(String formatString) {
        itemPayFormat = formatString;
        // With no adapter there are no rows to redraw; the new format is picked up once items are
        // set.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.mmwidget_multi_pay_button) {
            if (callback != null) {
                // callback receives a copy, and only when at least one item is chosen, while
                // confirmListener below is called even with an empty list; the dialog closes in
                // every case.
                List<PayItem> list = getSelectedItems();
                if (!list.isEmpty()) {
                    callback.onConfirm(new ArrayList<oms.mmc.widget.PayItem>(list));
                }
            }
            if (confirmListener != null) {
                confirmListener.onConfirm(getSelectedItems());
            }
            this.dismiss();
        }
    }

    /**
     * 设置标题，主要让逻辑以{@link TextView}为主
     */
    @Override
    public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * 设置标题，主要让逻辑以{@link TextView}为主
     */
    @Override
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setMessageBuilder(SpannableStringBuilder message) {
        messageView.setText(message);
    }

    /** The total shown when every item is chosen. */
    @Override
    public void setTotalMoney(float total) {
        // Only the button label is recomputed here.
        overrideTotal = total;
        refreshTotal();
    }

    @Override
    public void setSubmitText(String format) {
        setConfirmFormat(format);
    }

    @Override
    public void setMoneyItemText(String format) {
        setItemPayFormat(format);
    }

    @Override
    public void setHideAdText(int resId) {
        hideAdView.setText(resId);
    }

    @Override
    public void setHideAdVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden notice takes no space in the layout.
        hideAdView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOnConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }
}
