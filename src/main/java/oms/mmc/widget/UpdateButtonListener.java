/*
 * Serves both buttons of the update dialog's simple layout: OK takes the download path, and any
 * click closes the dialog.
 */
package oms.mmc.widget;

import android.view.View;

import java.io.File;

import oms.mmc.R$id;

final class UpdateButtonListener implements View.OnClickListener {
    final UpdateDialog dialog;

    UpdateButtonListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R$id.umeng_update_id_ok) {
            // If c.b returns an existing file, that file goes to c.a; otherwise the response
            // stored by showUpdateInfo goes to c.c.
            File file = com.umeng.update.c.b(dialog.context, dialog.response);
            if (file != null && file.exists()) {
                com.umeng.update.c.a(dialog.context, file);
            } else {
                com.umeng.update.c.c(dialog.context, dialog.response);
            }
            com.umeng.analytics.b.a(dialog.context, "markets", "\u76f4\u63a5\u4e0b\u8f7d");
        }
        // Sits outside the id check, so the cancel button, which shares this listener, only
        // dismisses.
        dialog.dialog.dismiss();
    }

}
