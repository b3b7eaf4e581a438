/*
 * Confirm-style dialog with a title, a message, and submit and cancel buttons. The constructor
 * wires both buttons: submit notifies an optional listener and then dismisses, and cancel only
 * dismisses. The text setters skip any view the layout lacks.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class TipsDialog extends FullScreenDialog {
    public SubmitListener listener;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_layout_dialog_tips);
        initButtons();
    }

    /**
     * Final, so no subclass can change the wiring that the constructor relies on.
     */
    public final void initButtons() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and the dialog still dismisses after submit.
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitle(String content) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(content);
        }
    }

    /**
     * An empty string leaves the button unchanged, while a non-empty one also makes it visible; a
     * null string throws on isEmpty.
     */
    public void setCancelText(String cancelText) {
        if (cancelText.isEmpty()) {
            return;
        }

        Button cancel = (Button) findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelText);
        }
    }

    public void setMessage(String message) {
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
    }

    /**
     * Unlike setCancelText, this never changes visibility; empty input keeps the existing label.
     */
    public void setSubmitText(String submitText) {
        if (submitText.isEmpty()) {
            return;
        }

        Button btnSubmit = (Button) findViewById(R.id.btn_submit);
        if (btnSubmit != null) {
            btnSubmit.setText(submitText);
        }
    }

    public interface SubmitListener {
        public void onSubmit();

    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }
}
