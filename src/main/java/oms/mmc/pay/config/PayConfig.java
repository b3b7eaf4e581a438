/*
 * Holds a per-instance payment callback and one label shared across all instances.
 */
package oms.mmc.pay.config;

import oms.mmc.pay.PayCallback;

/**
 * 配置
 */
public final class PayConfig {
    public PayCallback listener;
    public static String label;
}
