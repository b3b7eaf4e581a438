/*
 * Receives WheelScroller events for a WheelView: it applies scroll distances through
 * WheelView.doScroll, tracks whether a scroll is under way, and on finish notifies the wheel's
 * scroll listeners and resets the offset.
 */
package oms.mmc.widget;

import oms.mmc.widget.wheel.ScrollingListener;

final class WheelScrollListener
  implements ScrollingListener
{
  final WheelView wheel;

  WheelScrollListener(WheelView wheelView){
    this.wheel = wheelView;
  }

  @Override
  public final void onStarted() {
    this.wheel.isScrolling = true;
    for (OnWheelChangedListener listener : this.wheel.scrollListeners) {
    }
  }

  @Override
  public final void onScroll(int distance)
  {
    WheelView.doScroll(this.wheel, distance);
    int height = this.wheel.getHeight();
    // After doScroll the offset is held within one view height either way, and the scroller is
    // stopped at that bound.
    if (this.wheel.scrollOffset > height){
      this.wheel.scrollOffset = height;
      this.wheel.scroller.stopScrolling();
    }else if (this.wheel.scrollOffset < -height){
      this.wheel.scrollOffset = (-height);
      this.wheel.scroller.stopScrolling();
    }
  }

  @Override
  public final void onFinished() {
    // Listeners are notified only if onStarted set the flag.
    if (this.wheel.isScrolling)
    {
      WheelView wheelView = this.wheel;
      for (OnWheelChangedListener listener : wheelView.scrollListeners)
      {
        listener.onScrollFinished(wheelView);
      }
      this.wheel.isScrolling = false;
    }
    this.wheel.scrollOffset = 0;
    this.wheel.invalidate();
  }

  @Override
  public final void onJustify()
  {
    // Offsets of one pixel or less are left as they are; larger ones are handed back to the
    // scroller.
    if (Math.abs(this.wheel.scrollOffset) > 1) {
      this.wheel.scroller.scroll(this.wheel.scrollOffset);
    }
  }
}
