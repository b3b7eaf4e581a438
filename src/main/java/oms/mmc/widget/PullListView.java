/*
 * Pull-to-refresh list: PullRefreshAdapterViewBase wraps an inner EmptyViewListView built in
 * createRefreshableView. The inner list's setEmptyView is sent to the outer view, and
 * applyEmptyView is the path back to ListView's own setEmptyView. Context-menu info is taken from
 * the inner list.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

public class PullListView extends PullRefreshAdapterViewBase<ListView> {

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scrolling stays enabled while a refresh runs.
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Taken from the inner list, which holds the items that get long-pressed.
		return ((EmptyViewListView) this.getRefreshableView()).getContextMenuInfo();
	}
	
	@Override
	public final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new EmptyViewListView(context, attrs);
		// The list gets the standard android.R.id.list id.
		listView.setId(android.R.id.list);
		return listView;
	}
	
	/**
	 * Inner (non-static) class, so each instance belongs to the PullListView that creates it.
	 */
	public class EmptyViewListView extends ListView implements EmptyViewSetter {
		public EmptyViewListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void applyEmptyView(View emptyView) {
			super.setEmptyView(emptyView);
		}
		
		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
		
		@Override
		public void setEmptyView(View emptyView) {
			// Sent to the outer view, so empty-view handling goes through PullListView rather than
			// straight to ListView.
			PullListView.this.setEmptyView(emptyView);
		}
	}

}
