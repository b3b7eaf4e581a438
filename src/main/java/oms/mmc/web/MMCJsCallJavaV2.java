package oms.mmc.web;

import webcore.PayJsCallJava;

/**
 * The same bridge under the newer name {@code MMCWKEventClient}, for pages written against it.
 */
public class MMCJsCallJavaV2 extends MMCJsCallJava {
    public MMCJsCallJavaV2(PayJsCallJava jsCall) {
        super(jsCall);
    }
}
