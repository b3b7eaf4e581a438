/*
 * Handles two message codes for the adapter: 0 calls access$1100 and then calls d() on player f
 * when it exists and e() is true, 1 redraws the list. Other codes are ignored.
 */
package com.umeng.fb.a;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

    final a adapter;

    RefreshHandler(a adapter) { this.adapter = adapter; }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                a.access$1100(adapter);
                // f is null until the first audio row is clicked, so the check is needed.
                if (adapter.f != null && adapter.f.e()) {
                    adapter.f.d();
                }
                break;
            case 1:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
