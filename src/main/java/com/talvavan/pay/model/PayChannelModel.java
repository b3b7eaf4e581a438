package com.talvavan.pay.model;

/**
 * A pay channel the pay server offers: its id, its mark (such as "google_iap") and its name.
 */
public class PayChannelModel {
    private String id;
    private String mark;
    private String name;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }

    public String getName() {
        return name;
    }
}
