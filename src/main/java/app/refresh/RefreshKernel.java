/*
 * Operations a component can call on its layout: move the spinner, reset state, toggle load-more,
 * and read the state and the layout's ViewGroup; most of them return the kernel so calls can be
 * chained.
 */
package app.refresh;

import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshKernel {
    /**
     * 滚动 y轴
     *
     * @param y                 滚动的像素
     */
    RefreshKernel moveSpinner(float y);

    RefreshKernel resetState();

    /**
     * 设置是否支持加载更多功能
     */
    RefreshKernel setEnableLoadMore(boolean enabled);


    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取状态
     */
    RefreshState getState();

    /**
     * 获取布局
     */
    ViewGroup getLayout();
}
