/*
 * Contract for refresh header and footer views; its callbacks receive the layout or its kernel
 * together with drag percentages, pixel offsets and heights, and state changes arrive through
 * StateChangeListener.
 */
package app.refresh;

import android.view.View;

import listener.StateChangeListener;

/**
 * 刷新加载视图 (顶部+底部) 样式接口
 */
public interface RefreshComponent extends StateChangeListener {

    /**
     * 获取当前刷新视图
     */
    View getView();

    /**
     * 获取拖动样式
     */
    ra.b_2 getSpinnerStyle();


    boolean isSupportHorizontalDrag();

    /**
     * Hands the component the RefreshKernel it can use to move the spinner, reset state or toggle
     * load-more.
     */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);


    /**
     * 手指拖动下拉
     */
    void onPulling(float percent, int offset, int boundsOffset);

    /**
     * 手指释放拖动
     */
    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    /**
     * 刷新动画开始
     */
    void onStartAnimator(RefreshKernel layout, int height, int maxDragHeight);

    /**
     * 动画结束,刷新或者加载完成
     */
    int onFinish(RefreshKernel layout, boolean success);

    /**
     * 位置变化：是否拖动中，比例百分比，偏移像素，展开高度，展开最大高度
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);


    /**
     * 设置主题色
     */
    void setPrimaryColors(int... colors);
}
