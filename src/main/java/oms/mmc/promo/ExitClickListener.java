/*
 * Button handler for ExitHandler dialogs. The positive button finishes the activity directly, and
 * any other button goes through finishWithTransition, which also calls canExit().
 */
package oms.mmc.promo;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final ExitHandler host;


    ExitClickListener(ExitHandler host) {
        this.host = host;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.host.activity.finish();
        } else {
            this.host.finishWithTransition();
        }
    }

}
