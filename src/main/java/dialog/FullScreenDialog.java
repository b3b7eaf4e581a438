/*
 * Base dialog with a translucent style. Its fitScreen stretches the window to the display's full
 * pixel width and height, and subclasses call it after setting their content.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public class FullScreenDialog extends Dialog {
    public void fitScreen() {
        // The size comes from the resources' display metrics; a 1080 by 1920 display gives a
        // window 1080 wide and 1920 tall.
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = heightPixels;
        attributes.width = widthPixels;
        getWindow().setAttributes(attributes);
    }

    public FullScreenDialog(Context context) {
        super(context, R.style.OMSMMCTRANSLUCENTDialog);
    }
}
