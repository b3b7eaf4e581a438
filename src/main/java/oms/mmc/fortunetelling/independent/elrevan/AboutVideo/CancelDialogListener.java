/*
 * Click handler that only cancels the given RatingDialog; the owning DeleteButtonClickListener is
 * stored here but never read.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

final class CancelDialogListener implements android.view.View.OnClickListener
{

    CancelDialogListener(DeleteButtonClickListener deletebuttonclicklistener, RatingDialog ratingdialog)
    {
        owner = deletebuttonclicklistener;
        dialog = ratingdialog;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        // Cancelling closes the dialog without changing the selection or any file.
        dialog.cancel();
    }

    final RatingDialog dialog;
    final DeleteButtonClickListener owner;
}
