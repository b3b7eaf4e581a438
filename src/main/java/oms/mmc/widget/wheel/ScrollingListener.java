package oms.mmc.widget.wheel;

/**
 * What a WheelScroller reports to its wheel.
 */
public interface ScrollingListener {
    void onStarted();

    void onScroll(int distance);

    void onFinished();

    /** The fling has stopped away from an item; the wheel snaps to the nearest one. */
    void onJustify();
}
