/*
 * Holds a Dialog styled with ElreVanPlugProgressDialogStyle whose content is the inflated
 * elrevan_plug_dialog_wait_layout. Callers show and dismiss it through the public dialog field,
 * and messageText keeps the message view from that layout.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.elrevan2014.library.R;

public final class WaitDialog
{
  public Dialog dialog;
  TextView messageText;

  public WaitDialog(Context paramContext)
  {
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.elrevan_plug_dialog_wait_layout, null);
    this.dialog = new Dialog(paramContext, R.style.ElreVanPlugProgressDialogStyle);
    this.messageText = ((TextView)localView.findViewById(R.id.dialog_message_text));
    this.dialog.setContentView(localView);
  }
}
