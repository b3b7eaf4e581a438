package com.talvavan.pay.model;

/**
 * One product of an order: its id and name, and in its pivot the parameters it was ordered with
 * (a JSON text).
 */
public class PayPointModel {
    private String id;
    private String name;
    private Pivot pivot;

    public String getId() { return id; }
    public String getName() { return name; }
    public Pivot getPivot() { return pivot; }

    /** The parameters the product was ordered with. */
    public static class Pivot {
        private String params;

        public String getParams() { return params; }
    }
}
