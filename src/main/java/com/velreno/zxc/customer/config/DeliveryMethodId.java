/*
 * Fixed integer IDs for the two delivery methods, home delivery and self pickup.
 */
package com.velreno.zxc.customer.config;

/**
 * 物流方式ID（配送方式）
 *
 */
public class DeliveryMethodId {

    public static final int HOME_DELIVERY_ID = 4;    // 物流id:送货上门
    public static final int SELF_GET_ID  = 1;    // 物流id:自提
}
