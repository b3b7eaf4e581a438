/*
 * Gesture callbacks for a MingPanView. They forward single taps to the view's adapter and ignore
 * flings, scrolls and long presses by returning false or doing nothing.
 */
package oms.mmc.fortunetelling.independent.elrevan.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MingPanGestureListener
  implements GestureDetector.OnGestureListener
{
  final MingPanView view;

  MingPanGestureListener(MingPanView paramMingPanView)
  {
    this.view = paramMingPanView;
  }

  public final boolean onDown(MotionEvent paramMotionEvent)
  {
    return true;
  }

  public final boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  public final void onLongPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    return false;
  }

  public final void onShowPress(MotionEvent paramMotionEvent)
  {
  }

  public final boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    // The tap's MotionEvent is passed on unchanged, so the adapter sees the up event's
    // coordinates.
    this.view.adapter.onTouchEvent(paramMotionEvent);
    return true;
  }
}
