/*
 * Integer IDs for two payment methods, online payment and pay on delivery.
 */
package com.velreno.zxc.customer.config;

/**
 * 支付方式ID
 *
 */
public class PayMethodId {
    public static int PAY_ONLINE = 1;     // 在线支付
    public static int HOME_PAY   = 3;     // 货到付款
}
