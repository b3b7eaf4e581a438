/*
 * Declares a single hook that installs an empty view on the implementing widget.
 */
package oms.mmc.widget;

import android.view.View;

public abstract interface EmptyViewAttacher
{
  public abstract void attachEmptyView(View view);
}
