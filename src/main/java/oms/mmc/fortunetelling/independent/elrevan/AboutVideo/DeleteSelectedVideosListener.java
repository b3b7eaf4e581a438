/*
 * Confirm action of the delete dialog. It deletes each listed file whose entry in the activity's
 * shared selectionMap is true and whose name contains the listed name at the same index. It then
 * closes the dialog and rebuilds the list.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

final class DeleteSelectedVideosListener implements android.view.View.OnClickListener
{

    DeleteSelectedVideosListener(DeleteButtonClickListener deletebuttonclicklistener, RatingDialog ratingdialog)
    {
        owner = deletebuttonclicklistener;
        dialog = ratingdialog;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        for(int i = 0; i < owner.activity.fileNames.size(); i++)
            if(((Boolean)KaiyunVideoManagerActivity.selectionMap.get(i)).booleanValue() && owner.activity.files[i].getName().contains((CharSequence)owner.activity.fileNames.get(i)))
                owner.activity.files[i].delete();

        dialog.cancel();
        // Reloading comes after the deletions so that the reloaded lists show what is left on disk
        // before the UI refresh.
        owner.activity.loadFiles();
        owner.activity.refreshUi(true);
    }

    final RatingDialog dialog;
    final DeleteButtonClickListener owner;
}
