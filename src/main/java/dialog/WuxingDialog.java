/*
 * Full-screen prompt with a tip text and OK, pay and close buttons. The constructor sets the
 * layout, stretches the window and caches the four views. Callers fill in the texts and attach
 * click listeners through the setters. Each listener setter stores the listener in a public field
 * and also hands it to its button, so the field mirrors what the button runs.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class WuxingDialog extends FullScreenDialog {
    public TextView tipText;

    public Button okButton;
    public Button payButton;
    public ImageButton closeButton;

    public View.OnClickListener okListener;
    public View.OnClickListener payListener;
    public View.OnClickListener closeListener;

    public WuxingDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_plug_wuxinghaoping_dialog);
        fitScreen();

        // Views are looked up once here, so the setters reuse these references instead of
        // searching the layout.
        tipText = (TextView) findViewById(R.id.elrevan_wuxingpingjia_tip_text);
        okButton = (Button) findViewById(R.id.elrevan_wuxingpingjia_ok_btn);
        payButton = (Button) findViewById(R.id.elrevan_wuxingpingjia_pay_btn);
        closeButton = (ImageButton) findViewById(R.id.elrevan_plug_wuxingpingjia_colse_btn);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setPayText(String text) {
        payButton.setText(text);
    }

    public void setTipText(String text) {
        tipText.setText(text);
    }

    /**
     * None of the buttons dismiss the dialog by themselves, so the listener must call dismiss if
     * the dialog should close.
     */
    public void setPayListener(View.OnClickListener listener) {
        this.payListener = listener;
        payButton.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
        okButton.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        closeButton.setOnClickListener(listener);
    }
}
