/*
 * Callback that WheelScrollListener calls with the wheel once a started scroll finishes.
 */
package oms.mmc.widget;

public abstract interface OnWheelChangedListener
{
	public abstract void onScrollFinished(WheelView wheelView);
}
