package oms.mmc.push.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * The push reminder's adapter, written from its caller: points the reminder's intent at the push
 * service named in its "pushAdapter" extra.
 */
public final class RemindAdapter {

    private RemindAdapter() {
    }

    public static void setPostIntent(Context context, Intent intent) {
        String adapter = intent.getStringExtra("pushAdapter");
        if (adapter != null) {
            intent.setClassName(context, adapter);
        }
    }
}
