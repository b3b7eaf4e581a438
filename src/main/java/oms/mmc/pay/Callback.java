package oms.mmc.pay;

/**
 * 结果回调
 *
 * @param <T> 回传实体
 */
public interface Callback<T> {
    public abstract void onResult(T param);
}
