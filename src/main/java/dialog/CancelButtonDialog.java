/*
 * Wraps the multi-pay dialog with a fixed style and makes its cancel button close the dialog. Both
 * constructors attach the same dismissing listener once the superclass has been built.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.widget.MultiPayDialog;

public class CancelButtonDialog extends MultiPayDialog {
    /**
     * The button lookup has to come after super, because the view only exists once the superclass
     * constructor has set up the dialog's content.
     */
    public CancelButtonDialog(Context context) {
        super(context, R.style.dialog);
        ((Button) findViewById(R.id.mmwidget_multi_pay_button_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public CancelButtonDialog(Context context, boolean cancelable) {
        // cancelable is passed through unchanged; only the style is fixed here.
        super(context, R.style.dialog, cancelable);
        ((Button) findViewById(R.id.mmwidget_multi_pay_button_cancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
