/*
 * On click, builds a confirmation dialog for deleting videos on the manager activity. It labels
 * the text and buttons from string resources and wires cancel, close and confirm to three listener
 * objects, each given this listener and the dialog.
 */
package oms.mmc.fortunetelling.independent.elrevan.AboutVideo;

import android.view.View;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;
import oms.mmc.fortunetelling.independent.elrevan.view.RatingDialog;

final class DeleteButtonClickListener implements View.OnClickListener
{
  final KaiyunVideoManagerActivity activity;

  DeleteButtonClickListener(KaiyunVideoManagerActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(View v) {
    // A new dialog is built on every click, so each listener receives the exact instance it must
    // act on.
    RatingDialog localRatingDialog = new RatingDialog(this.activity);
    String deleteText = this.activity.getString(R.string.elrevan_video_delete_dialog_text);
    localRatingDialog.tipText.setText(deleteText);
    localRatingDialog.setCancelText(this.activity.getString(R.string.elrevan_video_delete_dialog_cancel));
    localRatingDialog.setOkText(this.activity.getString(R.string.elrevan_video_menu_delete));
    localRatingDialog.setCancelListener(new CancelDialogListener(this,localRatingDialog));
    localRatingDialog.setCloseListener(new DismissDialogListener(this,localRatingDialog));
    localRatingDialog.setOkListener(new DeleteSelectedVideosListener(this,localRatingDialog));
    localRatingDialog.show();
  }
}
