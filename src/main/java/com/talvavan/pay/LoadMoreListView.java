/*
 * Adds a "load more" trigger to a ListView. An internal scroll listener fires a load when the user
 * scrolls to within one item of the end, and so does a click on an optional footer view. Scroll
 * events are still passed on to a listener set through setScrollListener. startLoadMore runs only
 * when hasMore is true and no load is already in progress. It then marks the list as loading,
 * updates the footer and calls the LoadMoreListener.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView {

    public FooterView footer;
    public OnScrollListener scrollListener;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The internal listener is installed through super, so outside listeners must go through
        // setScrollListener and are called from inside it.
        super.setOnScrollListener(new OnScrollListener() {

            public int lastScrollState = -1;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalCount);
                }

                // Fires when the last visible position reaches the second-to-last item; for
                // example, first 10 plus 8 visible is 18, which is at least 19 - 1.
                if (firstVisibleItem + visibleItemCount >= totalCount - 1) {
                    // Requires an active user drag or fling, so scroll callbacks made while the
                    // list is idle or during layout do not start a load.
                    if (lastScrollState == SCROLL_STATE_FLING || lastScrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        checkLoadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int status) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, status);
                }

                lastScrollState = status;
            }
        });
    }

    /**
     * loading is set to true by startLoadMore and is never reset in this class. hasMore starts
     * false, so nothing loads until it is set.
     */
    public boolean loading = false;
    public boolean loadMoreDisabled = false;
    public boolean hasMore = false;
    public LoadMoreListener listener;

    public final void checkLoadMore() {
        if (loadMoreDisabled) {
            return;
        }
        startLoadMore();
    }

    public void setLoadMoreView(FooterView footerView) {
        this.footer = footerView;
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A footer click calls startLoadMore directly and so is not blocked by
                // loadMoreDisabled.
                startLoadMore();
            }
        });
    }

    public final void startLoadMore() {
        if (!loading && hasMore) {
            loading = true;
            if (footer != null) {
                footer.setStatus(1);
            }

            if (listener != null) {
                listener.onLoadMore();
            }

        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(OnScrollListener l) {
        scrollListener = l;
    }
}
