/*
 * Wraps a plain Dialog instead of extending one. It inflates a wait layout under the progress
 * style and exposes the message view publicly so callers can set its text directly. show, dismiss
 * and setCancelable forward to the wrapped dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class WaitDialog {
    public Dialog         dialog;
    public TextView       messageTextView;

    public WaitDialog(Context activity){
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated with no parent and then handed to the dialog as its whole content.
        View layout = layoutInflater.inflate(R.layout.elrevan_plug_dialog_wait_layout, null);

        this.dialog = new Dialog(activity, R.style.ElreVanPlugProgressDialogStyle);
        dialog.setContentView(layout);
        this.messageTextView = (TextView) dialog.findViewById(R.id.dialog_message_text);
    }


    public void dismiss() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
