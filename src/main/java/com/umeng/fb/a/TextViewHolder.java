/*
 * Binds a plain text reply row: the base class fills the shared views and status, then this
 * subclass finds an extra TextView by the id from g.d.a and shows the message's a field in it.
 */
package com.umeng.fb.a;

import android.view.View;
import android.widget.TextView;

import com.umeng.fb.d.m;

final class TextViewHolder extends ReplyViewHolder {

    TextView textView;
    final a adapter4;

    private TextViewHolder(a adapter) {
        super(adapter, (byte) 0);
        adapter4 = adapter;
    }

    TextViewHolder(a adapter, byte unused) {
        this(adapter);
    }

    @Override
    public final void setupViews(View view) {
        super.setupViews(view);
        textView = (TextView) view.findViewById(com.umeng.fb.g.d.a(adapter4.e));
    }

    @Override
    public final void bindData(m msg){
        super.bindData(msg);
        // This runs after the base bind, so textView shows the a field in addition to the
        // contentText set by the base class.
        textView.setText(msg.a);
    }

}
