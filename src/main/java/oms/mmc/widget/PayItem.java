/*
 * Holds one payable entry for MultiPayDialog: its name, price, optional discount price, and paid
 * and selected state.
 */
package oms.mmc.widget;

/**
 * 付费项目
 */
public class PayItem {
    public String name; // 名称
    float price; // 价格
    /**
     * -1 means no discount; MultiPayAdapter then shows only the plain price.
     */
    float discountPrice = -1; // 折扣价格
    float originalAmount = -1;
    public float amount;
    public boolean paid = false; // 是否已经支付
    /**
     * Items start selected, so every unpaid item in a new list counts toward the total.
     */
    public boolean selected = true; // 是否选中
    public boolean selectable = true;
    boolean useDiscount = false; // 使用折扣
    public Object tag; // 备用字段

    /** 构造付费项目 */
    public PayItem(String n, float a, boolean paid, Object tag) {
        this.name = n;
        this.price = a;
        this.paid = paid;
        this.tag = tag;
    }

}
