package listconfig;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import hd.ItemAdapter;

/**
 * The fast-list library's RefreshConfig: how a FastListView loads and shows its items: which
 * binders it registers, whether it refreshes and loads more, who loads a page, and the title and
 * background of the list.
 */
public class RefreshConfig {

    public interface ItemRegisterListener {
        void onRegister(ItemAdapter adapter);
    }

    public interface OnLoadListener {
        /** Loads page {@code page} (1 on a refresh); the loader hands the items to FastListView.setData. */
        void onLoad(RefreshLayout refreshLayout, int page);
    }

    public final Context context;
    public ItemRegisterListener itemRegisterListener;
    public OnLoadListener onLoadListener;
    public boolean loadMoreEnabled = true;
    public boolean refreshEnabled = true;
    /** Shown in the list's top bar; no top bar without a title. */
    public String title;
    public Integer backgroundColor;

    public RefreshConfig(Context context) {
        this.context = context;
    }

    public void setItemRegisterListener(ItemRegisterListener listener) {
        this.itemRegisterListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
