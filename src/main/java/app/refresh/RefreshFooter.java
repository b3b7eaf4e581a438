package app.refresh;

/**
 * 底部加载 接口
 */
public interface RefreshFooter extends RefreshComponent {
    /**
     * 设置是否没有更多数据
     */
    boolean setNoMoreData(boolean noMoreData);
}
