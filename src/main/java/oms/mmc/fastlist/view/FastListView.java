/*
 * Builds a paged pull-to-refresh list in code and keeps its items in one list that the adapter
 * reads directly. setConfig registers binders, applies title, background and switches, then asks
 * the loader for page 1; pull-down asks for page 1 again and load-more for page plus one. The page
 * is stored before each request, so setData and loadFailed act on the page last asked for, and the
 * empty text shows whenever the items are empty.
 */
package oms.mmc.fastlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.refresh.RefreshKernel;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import java.util.ArrayList;
import java.util.List;

import hd.ItemAdapter;
import listconfig.RefreshConfig;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;

/**
 * The fast-list library's FastListView: a top bar (shown when the config has a title) over a
 * pull-to-refresh list (SmartRefreshLayout around a RecyclerView with a MultiType adapter, and a
 * footer that shows load-more) and its empty state. The config's loader is asked for page 1 when the config is set and on every
 * refresh, and for the next page on load-more; it answers through {@link #setData} or
 * {@link #loadFailed}.
 */
public class FastListView extends FrameLayout {

    private final TopBarView topBarView;
    private final ListRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * The adapter was given this very list, so adding or clearing here and then calling
     * notifyDataSetChanged is what changes the screen.
     */
    private final List<Object> items = new ArrayList<>();
    private RefreshConfig config;
    /**
     * Page last asked for; starts at 1 and is set by load before the loader runs.
     */
    private int page = 1;

    public FastListView(Context context) {
        this(context, null);
    }

    public FastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        topBarView = new TopBarView(context);
        topBarView.setId(R.id.vTopBarView);
        topBarView.setVisibility(GONE);
        column.addView(topBarView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The body gets height 0 with weight 1 below, so it fills whatever the top bar leaves; the
        // empty text is added after the refresh layout so it is drawn above it, centred.
        FrameLayout body = new FrameLayout(context);
        refreshLayout = new ListRefreshLayout(context);
        refreshLayout.setId(R.id.vSmartRefresh);
        refreshLayout.setRefreshFooter(new LoadMoreFooter(context));
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.vRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        body.addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setId(R.id.vEmptyView);
        emptyView.setText(R.string.fast_list_empty);
        emptyView.setVisibility(GONE);
        body.addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        column.addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binders are registered before the first load so the adapter knows every item type when data
     * arrives; each call replaces the listeners and starts again from page 1.
     */
    public void setConfig(RefreshConfig config) {
        this.config = config;
        if (config.itemRegisterListener != null) {
            config.itemRegisterListener.onRegister(adapter);
        }
        if (config.title != null) {
            topBarView.setTitle(config.title);
            topBarView.setVisibility(VISIBLE);
        }
        if (config.backgroundColor != null) {
            setBackgroundColor(config.backgroundColor);
        }
        refreshLayout.setEnableRefresh(config.refreshEnabled);
        refreshLayout.setEnableLoadMore(config.loadMoreEnabled);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        // Reads the field when the gesture fires, so after page 3 has loaded the next load-more
        // asks for 4.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        load(1);
    }

    private void load(int page) {
        this.page = page;
        if (config != null && config.onLoadListener != null) {
            config.onLoadListener.onLoad(refreshLayout, page);
        }
    }

    /** The items of the page last asked for; a page shorter than pageSize ends load-more. */
    public void setData(List<?> data, int pageSize) {
        if (page == 1) {
            items.clear();
        }
        items.addAll(data);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        // With pageSize 20, a page of 7 items ends load-more and the footer shows no-more; a full
        // page of 20 keeps load-more on, and if the next page comes back empty that one ends it.
        if (data.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        showEmptyState();
    }

    /** The page last asked for could not be loaded: what is shown stays, or the empty state. */
    public void loadFailed() {
        // Stepping back makes the next load-more ask for the same page again: page 3 fails, page
        // becomes 2, and the next load-more asks for 3.
        if (page > 1) {
            page--;
        }
        // Both animations are closed as failed, since which of the two was running is not
        // recorded.
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        showEmptyState();
    }

    /** Shows {@code data} as the whole list. */
    public void notifyDataChanged(List<?> data) {
        // If the caller passes this view's own list, clearing it first would leave nothing to copy
        // back, so the copy is skipped and only the redraw runs.
        if (data != items) {
            items.clear();
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
        showEmptyState();
    }

    private void showEmptyState() {
        emptyView.setVisibility(items.isEmpty() ? VISIBLE : GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TopBarView getVTopBarView() {
        return topBarView;
    }

    /** The list's refresh state, as the loaders see it. */
    public RefreshKernel getRefreshKernel() {
        return refreshLayout.kernel;
    }

    /** SmartRefreshLayout with its kernel handed to the loaders. */
    private static final class ListRefreshLayout extends SmartRefreshLayout {
        /**
         * Gives loaders access to the layout's protected kernel; each method returns this so calls
         * can be chained.
         */
        final RefreshKernel kernel = new RefreshKernel() {
            @Override
            public RefreshKernel moveSpinner(float y) {
                // The float offset is truncated toward zero, e.g. 12.8 becomes 12.
                mKernel.moveSpinner((int) y, false);
                return this;
            }

            @Override
            public RefreshKernel resetState() {
                mKernel.setState(RefreshState.None);
                return this;
            }

            @Override
            public RefreshKernel setEnableLoadMore(boolean enabled) {
                ListRefreshLayout.this.setEnableLoadMore(enabled);
                return this;
            }

            @Override
            public RefreshState getState() {
                return ListRefreshLayout.this.getState();
            }

            @Override
            public ViewGroup getLayout() {
                return ListRefreshLayout.this;
            }
        };

        ListRefreshLayout(Context context) {
            super(context);
        }
    }

    /** The load-more footer: says whether more items follow. */
    private static final class LoadMoreFooter extends SimpleComponent implements RefreshFooter {
        private final TextView text;

        LoadMoreFooter(Context context) {
            super(context, null, 0);
            text = new TextView(context);
            text.setText(R.string.fast_list_load_more);
            // 12 dp in pixels: with density 2.0 the padding is 24 px above and below.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ((LayoutParams) text.getLayoutParams()).addRule(CENTER_IN_PARENT);
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            text.setText(noMoreData ? R.string.fast_list_no_more : R.string.fast_list_load_more);
            return true;
        }
    }
}
