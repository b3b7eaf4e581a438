/*
 * Holds a server reply's numeric status and its content text; only a status of 1 counts as
 * success.
 */
package oms.mmc.pay;

/**
 * 返回数据实体
 *
 */
public final class BaseData {
    public int status;
    public String content;

    public final boolean isSuccess() {
        return status == 1;
    }

    @Override
    public final String toString() {
        return "BaseData [status=" + status + ", content=" + content + "]";
    }
}
