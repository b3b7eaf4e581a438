/*
 * Shows two equal-width tabs in a row. A click on either one marks it as selected, clears the
 * other and reports the chosen mode to the listener. setDirectLogin sets the same selection
 * without a callback, for use when the mode is set from code.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

/** Two tabs: quick login (phone and SMS code) and account login (password). */
public class LogintabLayout extends LinearLayout implements View.OnClickListener {
    public interface WayChangeListener {
        void onLoginModeChanged(boolean quickLogin);
    }

    private final TextView quickTab;
    private final TextView accountTab;
    /**
     * Null until setWayChange is called; clicks before that only change the selection.
     */
    private WayChangeListener listener;

    public LogintabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        quickTab = new TextView(context);
        quickTab.setText(R.string.talvavan_login_tab_quick);
        accountTab = new TextView(context);
        accountTab.setText(R.string.talvavan_login_tab_account);
        // A zero width with weight 1 on both tabs splits the row's width evenly between them.
        addView(quickTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(accountTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        quickTab.setOnClickListener(this);
        accountTab.setOnClickListener(this);
    }

    public void setWayChange(WayChangeListener listener) {
        this.listener = listener;
    }

    /** Marks the quick tab (true) or the account tab as chosen, without telling the listener. */
    public void setDirectLogin(boolean quick) {
        quickTab.setSelected(quick);
        accountTab.setSelected(!quick);
    }

    public void hideTabs() {
        // GONE removes the row from layout, so the space it took up is given back, not left blank.
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs register this listener, so any view other than quickTab here is the
        // account tab.
        boolean quick = v == quickTab;
        setDirectLogin(quick);
        // The callback fires on every click, even when the tab was already selected.
        if (listener != null) listener.onLoginModeChanged(quick);
    }
}
