/*
 * Click handler that jumps the pull-refresh view's inner ListView or GridView to position 0
 * without animation; any other refreshable view type is ignored.
 */
package oms.mmc.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

final class ScrollToTopClickListener
  implements View.OnClickListener
{
  final PullRefreshAdapterViewBase pullRefreshView;

  ScrollToTopClickListener(PullRefreshAdapterViewBase ref)
  {
    this.pullRefreshView = ref;
  }

  @Override
  public final void onClick(View view)
  {
    if ((this.pullRefreshView.refreshableView instanceof ListView)) {
      ((ListView)this.pullRefreshView.refreshableView).setSelection(0);
    } else if ((this.pullRefreshView.refreshableView instanceof GridView))
      ((GridView)this.pullRefreshView.refreshableView).setSelection(0);
  }
}
