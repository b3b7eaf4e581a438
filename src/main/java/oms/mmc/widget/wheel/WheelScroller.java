/*
 * Turns flings and programmatic scrolls into a stream of pixel deltas for a ScrollingListener,
 * driven by main-thread handler messages that poll an Android Scroller. A motion runs in two
 * phases: the scroll phase reposts MESSAGE_SCROLL until the scroller finishes, then justify asks
 * the listener to align and runs a MESSAGE_JUSTIFY loop, whose end reports onFinished. onStarted
 * and onFinished are each reported at most once per motion.
 */
package oms.mmc.widget.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Drives a wheel's drags and flings: turns them into scroll distances for its listener, and snaps
 * to an item when the motion ends.
 */
public class WheelScroller {
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;

    public final Context context;
    public final ScrollingListener listener;
    public Scroller scroller;
    public GestureDetector gestureDetector;
    public float lastTouchedY;
    private int lastScrollY;
    private boolean isScrollingPerformed;

    /**
     * Each message advances the scroller and reports the change since the last step; delta is last
     * minus current, so with lastScrollY 0 and currY 30 the listener gets -30. The same message is
     * posted again until the scroller finishes.
     */
    private final Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // the scroller may end a little before its final Y
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            if (!scroller.isFinished()) {
                sendEmptyMessage(msg.what);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelScroller(Context context, ScrollingListener listener) {
        this.context = context;
        this.listener = listener;
        this.scroller = new Scroller(context);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // Starts at 0 with the negated vertical velocity and bounds near the integer
                // limits, so the fling is effectively unbounded.
                scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        });
        this.gestureDetector.setIsLongpressEnabled(false);
    }

    /** Scrolls by {@code distance} pixels, animated. */
    public void scroll(int distance) {
        // Stopping first and zeroing lastScrollY make the new scroll measure its deltas from 0.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    public void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Clearing both message kinds keeps only one polling loop alive.
     */
    private void setNextMessage(int message) {
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    /**
     * The listener runs first: if it calls scroll, the MESSAGE_SCROLL that scroll posts is cleared
     * here and its motion is polled by the justify loop instead.
     */
    public void justify() {
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    public void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
