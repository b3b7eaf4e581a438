/*
 * Lets the user pick a one-month or three-month payment and reports the choice through a callback.
 * The dialog is its own click handler. Tapping either option row checks that row's box and
 * unchecks the other. The pay button calls the callback for the checked option and then closes,
 * while close and cancel only dismiss. The setters for dates, amounts and person info look up
 * their views on every call.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class LiuyuePayDialog extends Dialog implements View.OnClickListener {
    public CheckBox oneMonthBox;
    public CheckBox threeMonthBox;
    /**
     * Must be set through setListener before the pay button is tapped, since onClick calls it
     * without a null check.
     */
    public PayCallback listener;

    public interface PayCallback {
        void payOneMonth();

        void payThreeMonth();
    }

    public LiuyuePayDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.elrevan_plug_liuyue_pay_dialog);
        // Only the width is stretched to the screen; the height stays as the layout and style make
        // it.
        fitWidth();
        findViewById(R.id.liuyue_pay_one_month_lay).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_three_month_lay).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_close_img).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_btn).setOnClickListener(this);
        findViewById(R.id.liuyue_pay_cancel_btn).setOnClickListener(this);
        this.oneMonthBox = (CheckBox) findViewById(R.id.liuyue_pay_one_month_cheBox);
        this.threeMonthBox = (CheckBox) findViewById(R.id.liuyue_pay_three_month_cheBox);
    }

    public void fitWidth() {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = widthPixels;
        getWindow().setAttributes(attributes);
    }

    /**
     * GONE, rather than INVISIBLE, removes the amount from the layout so it takes no space.
     */
    public void setOneMonthMoneyVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.liuyue_pay_one_month_money).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.liuyue_pay_one_month_money).setVisibility(View.GONE);
        }
    }

    public void setThreeMonthMoneyVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.liuyue_pay_three_month_money).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.liuyue_pay_three_month_money).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Selecting a row keeps the two boxes exclusive; for example, tapping the three-month row
        // after the one-month row leaves only threeMonthBox checked.
        if (id == R.id.liuyue_pay_one_month_lay) {
            this.oneMonthBox.setChecked(true);
            this.threeMonthBox.setChecked(false);
        } else if (id == R.id.liuyue_pay_three_month_lay) {
            this.oneMonthBox.setChecked(false);
            this.threeMonthBox.setChecked(true);
        } else if (id == R.id.liuyue_pay_close_img) {
            dismiss();
        } else if (id == R.id.liuyue_pay_btn) {
            // Any state where the one-month box is unchecked, including one where neither box is
            // checked, falls through to payThreeMonth.
            if (this.oneMonthBox.isChecked()) {
                this.listener.payOneMonth();
            } else {
                this.listener.payThreeMonth();
            }
            // Dismiss comes after the callback, so the callback runs while the dialog is still
            // showing.
            dismiss();
        } else if (id == R.id.liuyue_pay_cancel_btn) {
            dismiss();
        }
    }

    public void setOneMonthDate(String text) {
        ((TextView) findViewById(R.id.liuyue_pay_one_month_date)).setText(text);
    }

    public void setOneMonthMoney(String text) {
        ((TextView) findViewById(R.id.liuyue_pay_one_month_money)).setText(text);
    }

    public void setListener(PayCallback callback) {
        this.listener = callback;
    }

    public void setPersonInfo(SpannableString info) {
        ((TextView) findViewById(R.id.liuyue_pay_person_info)).setText(info);
    }

    public void setThreeMonthDate(String text) {
        ((TextView) findViewById(R.id.liuyue_pay_three_month_date)).setText(text);
    }

    public void setThreeMonthMoney(String text) {
        ((TextView) findViewById(R.id.liuyue_pay_three_month_money)).setText(text);
    }
}
