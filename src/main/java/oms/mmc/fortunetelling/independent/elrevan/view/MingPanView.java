/*
 * Hosts a chart that a ChartRenderer draws and measures. When a renderer is set, onDraw and
 * onMeasure hand the work to it; otherwise the default View behaviour applies. Touches go through
 * a GestureDetector whose listener forwards down and single-tap events to the renderer.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import elrevan.chart.ChartRenderer;

public class MingPanView extends View {
    public ChartRenderer adapter;
    public GestureDetector gestureDetector;

    public MingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public final void initGesture(Context context) {
        // Passing a main-looper Handler makes the detector's timed gesture callbacks run on the UI
        // thread.
        gestureDetector = new GestureDetector(context, gestureListener, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter != null) {
            adapter.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = -1;
        int h = -1;
        if (adapter != null) {
            w = adapter.measureWidth(widthMeasureSpec);
            h = adapter.measureHeight(heightMeasureSpec);
        }
        // If either measure call returns -1, the renderer has not given a size, so the default
        // View measurement is used for both dimensions.
        if (w == -1 || h == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter != null) {
            // Touches reach the detector only while a renderer is set, so the listener below can
            // call adapter without a null check.
            return gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public GestureDetector.OnGestureListener gestureListener
            = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown claims the gesture, so the later events, including the
            // tap, are delivered.
            adapter.onTouchDown(e);
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            adapter.onTap(e);
            return true;
        }

        // Scroll and fling are reported as not handled, so dragging does nothing here.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    };

    public ChartRenderer getMingAdapter() {
        return adapter;
    }

    public void setMingAdapter(ChartRenderer ming) {
        this.adapter = ming;
    }
}
