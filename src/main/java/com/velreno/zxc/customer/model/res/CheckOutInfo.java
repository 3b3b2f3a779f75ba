/*
 * Serializable bean gathering what a checkout step carries: the order, the receiver's delivery
 * data, a cart token, one coupon code and a list of coupons. Each getter returns its field as last
 * set, or null until its setter is called.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;
import java.util.List;

/**
 * Order: 订单
 * List couponCodes: 优惠码列表
 * String couponCode：优惠码
 * Receiver：收货人
 * String cartToken：购物车验证令牌
 */
public class CheckOutInfo implements Serializable {
    private Order order;
    /**
     * This is a single code held as a string, while couponCodes holds Coupon objects, and nothing
     * here keeps the two in step.
     */
    private String couponCode;
    private List<Coupon> couponCodes;
    private Delivery receiver;
    private String cartToken;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public List<Coupon> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(List<Coupon> couponCodes) {
        this.couponCodes = couponCodes;
    }

    public Delivery getReceiver() {
        return receiver;
    }

    public void setReceiver(Delivery receiver) {
        this.receiver = receiver;
    }
}
