/*
 * Builds its four child views in code, with no layout file. From left to right they are a back
 * button, a title that takes all spare width, and two buttons that stay hidden until setButtons
 * gives them text.
 */
package com.velviria.talvavan.login.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Title bar of the login screens: back button, title, and up to two text buttons on the right. */
public class LoginTitleBar extends LinearLayout {
    private final Button backButton;
    private final TextView titleView;
    private final Button leftButton;
    private final Button rightButton;

    public LoginTitleBar(Context context) {
        this(context, null);
    }

    public LoginTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The children are created before any addView call, and the order of the addView calls
        // below fixes their order on screen.
        backButton = new Button(context);
        backButton.setText("<");
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes when the view's context is an Activity; with any other
                // context the click does nothing.
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }
        });
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        leftButton = new Button(context);
        rightButton = new Button(context);
        leftButton.setVisibility(GONE);
        rightButton.setVisibility(GONE);
        addView(backButton);
        // Width 0 with weight 1 gives the title all leftover width, which pushes the two buttons
        // to the far edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(leftButton);
        addView(rightButton);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getLeftBackBtn() {
        return backButton;
    }

    /** The two right-hand buttons; an empty text hides its button. */
    public void setButtons(String leftText, OnClickListener leftListener, String rightText, OnClickListener rightListener) {
        setButton(leftButton, leftText, leftListener);
        setButton(rightButton, rightText, rightListener);
    }

    private static void setButton(Button button, String text, OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Null or empty text hides the button with GONE, so it also gives up its space. The
        // listener is still set either way.
        button.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
