package oms.mmc.pay;

/**
 * 过滤内部使用的监听
 */
interface InternalStatusListener extends PayStatusListener {
}
