/*
 * Base for deferred payment steps. Tag "5" marks GmPayRetryTask, "3" marks ServerPayRetryTask, and
 * onReady checks it.
 */
package oms.mmc.pay;

/**
 * 支付任务
 * GmPayRetryTask/ServerPayRetryTask
 */
abstract class PayTask2 implements Runnable {

    final MMCPayController controller; // 父对象
    String tag; // 任务标签

    public PayTask2(MMCPayController controller, String tag) {
        this.controller = controller;
        this.tag = tag;
    }
}
