/*
 * Moves the layout with the finger by adding each move's offset to its translation, and reports a
 * tap when the finger lifts without having moved past the system touch slop. A down event records
 * the raw screen position, and once dragging starts each move re-bases that position, so every
 * step adds only the change since the last event.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A layout the user can drag about its parent; a tap (no drag) goes to its click listener. */
public class CanDragLayout extends FrameLayout {

    public interface OnDragLayoutClickListener {
        void onClick();
    }

    private OnDragLayoutClickListener listener;
    private float downX;
    private float downY;
    private boolean dragged;

    public CanDragLayout(Context context) {
        super(context);
    }

    public CanDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragLayoutClickListener(OnDragLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once dragged is set the slop test is skipped, so slow moves keep following the
                // finger. Raw coordinates are used because the view's own coordinates shift as it
                // is translated. Example: with a slop of 16 px, a 10 px move does nothing, and a
                // later move 20 px from down starts the drag.
                if (dragged || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && listener != null) {
                    listener.onClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
