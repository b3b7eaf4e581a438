/*
 * Shows a loading layout in the translucent base dialog and leaves its size alone, since fitScreen
 * is not called.
 */
package dialog;

import android.content.Context;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class LoadingDialog extends FullScreenDialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.elrevan_layout_dialog_loading);
    }
}
