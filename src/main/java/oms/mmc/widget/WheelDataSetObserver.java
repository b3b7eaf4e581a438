/*
 * Rebuilds its wheel's items when adapter data changes: a change keeps the recycled views, while
 * an invalidation also clears the caches and the scroll offset.
 */
package oms.mmc.widget;

import android.database.DataSetObserver;

final class WheelDataSetObserver extends DataSetObserver
{
  final WheelView wheel;

  WheelDataSetObserver(WheelView wheelView)
  {
    this.wheel = wheelView;
  }

  @Override
  public final void onChanged() {
    this.wheel.rebuildItems(false);
  }

  @Override
  public final void onInvalidated() {
    this.wheel.rebuildItems(true);
  }
}
