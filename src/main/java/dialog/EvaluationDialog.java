/*
 * Full-screen prompt with a tip text and OK, cancel and close buttons. The constructor sets the
 * layout, stretches the window and caches the four views. Callers then fill in the texts and
 * attach click listeners through the setters. Each listener setter stores the listener in a public
 * field and also hands it to its button, so the field mirrors what the button runs.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class EvaluationDialog extends FullScreenDialog {
    public TextView tipText;

    public Button okButton;
    public Button cancelButton;
    public ImageButton closeButton;

    public View.OnClickListener okListener;
    public View.OnClickListener cancelListener;
    public View.OnClickListener closeListener;

    public EvaluationDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_plug_pingjia_dialog);
        fitScreen();

        // Views are looked up once here, so the setters reuse these references instead of
        // searching the layout each time.
        tipText = (TextView) findViewById(R.id.elrevan_pingjia_tip_text);
        okButton = (Button) findViewById(R.id.elrevan_pingjia_ok_btn);
        cancelButton = (Button) findViewById(R.id.elrevan_pingjia_cancel_btn);
        closeButton = (ImageButton) findViewById(R.id.elrevan_plug_pingjia_colse_btn);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setTipText(String content) {
        tipText.setText(content);
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        closeButton.setOnClickListener(listener);
    }

    /**
     * The buttons never dismiss the dialog by themselves, so a listener must call dismiss if the
     * dialog should close.
     */
    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
        okButton.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        cancelButton.setOnClickListener(listener);
    }
}
