/*
 * Builds a 48 dp top bar in code with a back icon at the start and a centred 18 sp title; tapping
 * the icon calls onBackPressed on the host activity.
 */
package oms.mmc.fastlist.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The fast-list library's top bar: a back icon (the process-wide default that the Application
 * sets; none when it is 0) that goes back in the host activity, and the list's title.
 */
public class TopBarView extends FrameLayout {
    /**
     * Read only in the constructor, so it must be set before a bar is built; changing it later
     * leaves existing bars as they are.
     */
    public static int defaultBackIconRes;

    private final ImageView backView;
    private final TextView titleView;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, e.g. 144 px at density 3; used for the square icon and the bar's
        // minimum height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        backView = new ImageView(context);
        if (defaultBackIconRes != 0) {
            backView.setImageResource(defaultBackIconRes);
        } else {
            backView.setVisibility(GONE);
        }
        backView.setOnClickListener(v -> {
            // A context that is not an Activity, such as a wrapper, makes the tap do nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setMinimumHeight(height);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
