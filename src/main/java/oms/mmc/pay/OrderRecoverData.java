/*
 * Result of OrderManager.recoverOrders: the device, product and username returned by the server,
 * an MD5 of the decoded reply, and one OrderContentData per recovered service. toString wraps each
 * entry in braces followed by a comma.
 */
package oms.mmc.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动重单相关
 *
 */
public final class OrderRecoverData {
    public String dataMd5;
    String username;
    String deviceSn;
    String productId;

    /**
     * 恢复列表
     */
    public List<OrderContentData> orderContentDatas = new ArrayList<OrderContentData>();

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OrderRecoverData [dataMD5=" + dataMd5 + ", productid=" + productId + ", username=" + username + ", devicesn=" + deviceSn + ", orderContentDatas=");
        for (OrderContentData data : orderContentDatas) {
            sb.append("{");
            sb.append(data.toString());
            sb.append("},");
        }
        sb.append("]");
        return sb.toString();
    }
}
