package listconfig;

import android.content.Context;

import com.drakeet.multitype.MultiTypeAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Stand-in for the fast-list library's RefreshConfig (not served): How a FastListView loads and shows its items: which binders it registers, whether it refreshes
 * and loads more, and who loads a page.
 */
public class RefreshConfig {

    public interface ItemRegisterListener {
        void onRegister(MultiTypeAdapter adapter);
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
}
