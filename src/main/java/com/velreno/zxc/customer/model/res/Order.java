/*
 * Order data as received from the server: money totals, booking and shipping times, status texts,
 * the consignee's contact and address, the store that delivers it and its item lines. It has
 * getters only and no code here sets a field, so each value is whatever the object was built with.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;
import java.util.List;

/**
 * sn: 订单编号
 * amount: 订单金额
 * quantity: 商品数量
 * price: 商品价格
 * freight: 运费
 * promotionDiscount: 促销折扣
 * couponDiscount: 优惠券折扣
 * amountPaid: 已付金额 (余额)
 * amountPayable: 应付金额
 * isBook, bookBeginDate, bookEndDate, bookDate: 预订及其时间 (ms)
 * createDate, shippedDate: 下单、发货时间 (ms)
 * delivery: 配送门店
 */
public class Order implements Serializable {
    /**
     * A fixed id lets a copy written by Java serialisation be read back after recompiling, as long
     * as the fields stay compatible; changing it makes older copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String sn;
    private double amount;
    private long quantity;
    private double price;
    private double freight;
    private double promotionDiscount;
    private double couponDiscount;
    private double amountPaid;
    private double amountPayable;
    private boolean isBook;
    /**
     * These times are primitive longs, so a time that was never set reads as 0, the epoch, and
     * never as null; check for 0 before formatting.
     */
    private long bookBeginDate;
    private long bookEndDate;
    private long bookDate;
    private long createDate;
    private long shippedDate;
    /**
     * Null until the order is built with items; the items are Serializable too, so they can be
     * written along with the order.
     */
    private List<OrderItem> orderItems;
    /**
     * The three statuses are plain strings with no fixed set here, so code that branches on them
     * must match the exact text.
     */
    private String orderStatus;
    private String paymentStatus;
    private String shippingStatus;
    private boolean isReviewed;
    private String shippingMethodName;
    private String paymentMethodName;
    private String consignee;
    private String phone;
    private String areaName;
    private String address;
    private String memo;
    private Delivery delivery;

    public String getSn() {
        return sn;
    }

    public double getAmount() {
        return amount;
    }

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

    /**
     * Named getIsBook rather than isBook, so JavaBeans-style tools see the property as isBook, the
     * same as the field; getIsReviewed follows the same pattern.
     */
    public boolean getIsBook() {
        return isBook;
    }

    public long getBookBeginDate() {
        return bookBeginDate;
    }

    public long getBookEndDate() {
        return bookEndDate;
    }

    public long getBookDate() {
        return bookDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getShippedDate() {
        return shippedDate;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public boolean getIsReviewed() {
        return isReviewed;
    }

    public String getShippingMethodName() {
        return shippingMethodName;
    }

    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public String getMemo() {
        return memo;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
