/*
 * Click handler that cancels its RatingDialog and does nothing else; the stored
 * DeleteButtonClickListener reference is never read in this class.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

final class DismissDialogListener implements android.view.View.OnClickListener
{

    DismissDialogListener(DeleteButtonClickListener deletebuttonclicklistener, RatingDialog ratingdialog)
    {
        owner = deletebuttonclicklistener;
        dialog = ratingdialog;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        dialog.cancel();
    }

    final RatingDialog dialog;
    final DeleteButtonClickListener owner;
}
