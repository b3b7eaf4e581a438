package oms.mmc.widget;

import android.content.pm.ResolveInfo;

/**
 * 应用市场过滤器
 */
public interface MarketFilter {
    /**
     * 过滤应用市场
     *
     * @param info 包信息
     * @return 为 true 时列出此应用市场
     */
    boolean accept(ResolveInfo info);
}
