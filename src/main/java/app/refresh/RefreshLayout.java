/*
 * Control surface of the refresh layout: finishing refresh or load-more, installing header and
 * footer components with their heights, enabling refresh, setting state, animating the spinner and
 * exposing the kernel; every setter returns the layout so calls can be chained.
 */
package app.refresh;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshLayout {

    /**
     * 完成刷新
     */
    RefreshLayout finishRefresh();

    /**
     * 设置刷新头部
     *
     * @param header          刷新头部
     * @param heightPixel     头部高度 单位是 像素
     */
    RefreshLayout setRefreshHeader(RefreshComponent header, int heightPixel);

    /**
     * 设置刷新头部的高度
     */
    RefreshLayout setHeaderHeight(float height);

    /**
     * Unlike the chained setters, returns a ValueAnimator for the given offset.
     */
    ValueAnimator animateSpinner(int offset);

    /**
     * 设置脚部高度
     *
     * @param heightPixel 单位是 像素
     */
    RefreshLayout setFooterHeight(int heightPixel);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setState(RefreshState state);

    RefreshLayout setRefreshFooter(RefreshComponent footer, boolean isFixedContentHeight);

    RefreshLayout finishLoadMore(int delay, boolean success);

    RefreshKernel getRefreshKernel();
}
