/*
 * Handles a tap on one entry of the update dialog's market list. It reads which entry was tapped
 * from the view's tag, either opening a store or taking the direct-download path, and then closes
 * the dialog.
 */
package oms.mmc.widget;

import android.view.View;

import java.io.File;

final class MarketClickListener implements View.OnClickListener {
    final UpdateDialog dialog;

    MarketClickListener(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(View v) {
        // showMarkets stores a MarketItem as the tag of each entry's TextView; a view with no tag
        // is ignored and the dialog stays open.
        MarketItem item = (MarketItem) v.getTag();
        if (item != null) {
            if (item.type == MarketItem.TYPE_MARKET) {
                // 如果是市场的市场标签，点击后应该会跳转
                dialog.context.startActivity(item.intent);
                com.umeng.analytics.b.a(dialog.context, "markets", item.label);
            } else if (item.type == MarketItem.TYPE_DOWNLOAD) {
                // Same download branch as UpdateButtonListener: if c.b returns an existing file,
                // that file goes to c.a; otherwise the stored response goes to c.c.
                File file = com.umeng.update.c.b(dialog.context, dialog.response);
                if (file != null && file.exists()) {
                    com.umeng.update.c.a(dialog.context, file);
                } else {
                    com.umeng.update.c.c(dialog.context, dialog.response);
                }
                com.umeng.analytics.b.a(dialog.context, "markets", "\u76f4\u63a5\u4e0b\u8f7d");
            }
            // Runs after either branch, so any tagged entry closes the dialog.
            dialog.dialog.dismiss();
        }
    }
}
