package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * The purchase dialog as the pay version managers hold it; {@link MultiPayDialog} is the one that
 * shows it.
 */
public abstract class PayDialog extends Dialog {

    protected PayDialog(Context context, int theme) {
        super(context, theme);
    }

    /** One item for sale: its product id is the tag. */
    public static class PayItem extends oms.mmc.widget.PayItem {
        public PayItem(String name, float price, boolean paid, Object id) {
            super(name, price, paid, id);
        }

        public Object getId() {
            return tag;
        }

        /** An item that is not selectable starts unselected and can't be chosen. */
        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
            this.selected = selectable;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(List<PayItem> items);
    }

    public abstract void setMessage(SpannableString message);

    public abstract void setMessageBuilder(SpannableStringBuilder message);

    public abstract void setItems(List<PayItem> items);

    public abstract void setTotalMoney(float total);

    public abstract void setIcons(Drawable lock, Drawable unlock);

    public abstract void setSubmitText(String format);

    public abstract void setMoneyItemText(String format);

    public abstract void setHideAdText(int resId);

    public abstract void setHideAdVisible(boolean visible);

    public abstract void setOnConfirmListener(OnConfirmListener listener);
}
