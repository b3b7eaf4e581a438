/*
 * Click listener that calls dismiss on the adapter's h field whenever its view is clicked.
 */
package com.umeng.fb.a;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final a adapter;

    DismissClickListener(a adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void onClick(View view) {
        adapter.h.dismiss();
    }
}
