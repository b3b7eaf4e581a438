/*
 * Contract for the body of a refresh layout: it reports whether refresh or load-more is possible,
 * exposes the content and scrollable views, receives touch events, is attached to a RefreshLayout
 * with an optional fixed view, and supplies animator listeners built for a given offset.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import listener.ContentChecker;

/**
 * 刷新内容接口
 */
public interface RefreshContent {

    /**
     * 创建调整位置的动画监听
     */
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int offset);

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 是否可以刷新
     */
    boolean canRefresh();

    /**
     * 是否可以加载更多
     */
    boolean canLoadMore();

    /**
     * Turns nested scrolling on or off for the content.
     */
    void setEnableNestedScroll(boolean enabled);

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取内容视图
     */
    View getView();

    /**
     * 获取可以滚动的布局
     */
    View getScrollableView();


    ///////////////////////////////////////////////////////////////////////////

    /**
     * 待处理的事件
     */
    void handleTouchEvent(MotionEvent e);

    /**
     * 关联内容布局
     *
     * @param refreshLayout 父布局
     * @param contentView   内容布局
     * @param fixedView     固定布局
     */
    void attachContent(RefreshLayout refreshLayout, View contentView, View fixedView);

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 测算当前的布局
     */
    void measureContent(int widthSpec, int heightSpec, int paddingAndMargins);

    void setKernel(ContentChecker contract);
}
