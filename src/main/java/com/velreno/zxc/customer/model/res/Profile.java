/*
 * Serializable bean that bundles a Member with per-user counters and an OrderTip summary. Every
 * field is set and read through plain accessors, with no checks or derived values.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * Member: 会员
 * consultationCount: 咨询数量
 * favoriteCount: 收藏数量
 * productNotifyCount: 到货通知数量
 * reviewCount：评论数量
 * messageCount: 消息数量
 * couponCodeCount: 优惠码数量
 * Orders: 订单提示统计
 */
public class Profile implements Serializable {
    /**
     * Member here is resolved in this package, so it is a different type from the Member in the
     * mymodel package.
     */
    private Member member;
    /**
     * The six counters are primitive ints, so a count never set reads as 0 and cannot be told
     * apart from a real zero; negative values are stored as given.
     */
    private int consultationCount;
    private int favoriteCount;
    private int productNotifyCount;
    private int reviewCount;
    private int messageCount;
    private int couponCodeCount;
    /**
     * Typed OrderTip rather than a list of orders, even though its accessors are named getOrders
     * and setOrders.
     */
    private OrderTip orders;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public int getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        this.consultationCount = consultationCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getProductNotifyCount() {
        return productNotifyCount;
    }

    public void setProductNotifyCount(int productNotifyCount) {
        this.productNotifyCount = productNotifyCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public int getCouponCodeCount() {
        return couponCodeCount;
    }

    public void setCouponCodeCount(int couponCodeCount) {
        this.couponCodeCount = couponCodeCount;
    }

    public OrderTip getOrders() {
        return orders;
    }

    public void setOrders(OrderTip orders) {
        this.orders = orders;
    }
}
