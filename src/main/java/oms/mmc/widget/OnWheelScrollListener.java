/*
 * Callback that WheelView runs after each non-animated change of its current item.
 */
package oms.mmc.widget;

public abstract interface OnWheelScrollListener
{
  public abstract void onWheelChanged();
}
