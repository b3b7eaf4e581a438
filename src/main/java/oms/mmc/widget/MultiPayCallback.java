package oms.mmc.widget;

import java.util.List;

/**
 * 多支付回调接口
 */
public interface MultiPayCallback {
    /**
     * 确定回调
     *
     * @param items 上面的项目
     */
    void onConfirm(List<PayItem> items);
}
