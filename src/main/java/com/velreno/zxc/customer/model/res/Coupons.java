package com.velreno.zxc.customer.model.res;

/**
 * A member's coupon code: code 优惠码, isUsed 是否已使用
 */
public class Coupons {
    private String code;
    private boolean isUsed;
    private Coupon coupon;

    public String getCode() {
        return code;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public Coupon getCoupon() {
        return coupon;
    }
}
