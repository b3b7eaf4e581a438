/*
 * Gives adapter a's data a callback that redraws the list by calling notifyDataSetChanged on the
 * adapter.
 */
package com.umeng.fb.a;

import com.umeng.fb.d.l;

final class AdapterRefresher implements l {
    final a adapter;

    AdapterRefresher(a adapter) { this.adapter = adapter; }

    @Override
    public final void a() {
        adapter.notifyDataSetChanged();
    }

}
