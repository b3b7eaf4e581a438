/*
 * ListView that hands setEmptyView calls to its owning PullListView, while attachEmptyView reaches
 * ListView's own empty-view handling, so the owner can install a view without the call coming back
 * to it.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

final class InternalListView extends ListView
  implements EmptyViewAttacher
{
  final PullListView owner;

  public InternalListView(PullListView ownerListView, Context ctx, AttributeSet attrs){
    super(ctx, attrs);
    this.owner = ownerListView;
  }

  @Override
  public final void attachEmptyView(View view)
  {
    super.setEmptyView(view);
  }

  /**
   * Overriding widens View's protected getContextMenuInfo to public; the result is the ListView's
   * own.
   */
  @Override
  public final ContextMenu.ContextMenuInfo getContextMenuInfo()
  {
    return super.getContextMenuInfo();
  }

  @Override
  public final void setEmptyView(View view)
  {
    this.owner.setEmptyView(view);
  }
}
