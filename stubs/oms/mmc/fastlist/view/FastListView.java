package oms.mmc.fastlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import listconfig.RefreshConfig;
import oms.mmc.fortunetelling.gmpay.elrevan.zhan.R;

/**
 * Stand-in for the fast-list library's FastListView (not served): A pull-to-refresh list (SmartRefreshLayout around a RecyclerView with a MultiType adapter). The
 * config's loader is asked for page 1 when the config is set and on every refresh, and for the next
 * page on load-more; it answers through {@link #setData}.
 */
public class FastListView extends FrameLayout {

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private final List<Object> items = new ArrayList<>();
    private RefreshConfig config;
    private int page = 1;

    public FastListView(Context context) {
        this(context, null);
    }

    public FastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.setId(R.id.vSmartRefresh);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.vRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setConfig(RefreshConfig config) {
        this.config = config;
        if (config.itemRegisterListener != null) {
            config.itemRegisterListener.onRegister(adapter);
        }
        refreshLayout.setEnableRefresh(config.refreshEnabled);
        refreshLayout.setEnableLoadMore(config.loadMoreEnabled);
        refreshLayout.setOnRefreshListener(layout -> load(1));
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
        if (data.size() < pageSize) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /** Shows {@code data} as the whole list. */
    public void notifyDataChanged(List<?> data) {
        if (data != items) {
            items.clear();
            items.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
