package com.velreno.zxc.customer.model.res;

/**
 * The amounts of a checkout, recomputed for a chosen coupon or balance: the same keys as Order.
 */
public class CashInfo {
    private long quantity;
    private double price;
    private double freight;
    private double promotionDiscount;
    private double couponDiscount;
    private double amountPaid;
    private double amountPayable;

    public long getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getFreight() {
        return freight;
    }

    public double getPromotionDiscount() {
        return promotionDiscount;
    }

    public double getCouponDiscount() {
        return couponDiscount;
    }

    public double getAmountPaid() {
        return amountPaid;
    }

    public double getAmountPayable() {
        return amountPayable;
    }
}
