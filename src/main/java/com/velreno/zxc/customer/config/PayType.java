package com.velreno.zxc.customer.config;

/**
 * 支付类型
 * 
 */
public interface PayType {
	/**
	 * Mode strings; the comment after the interface lists the same three.
	 */
	public static final String PAYMENT = "payment";  // 店铺支付
	public static final String BOOK = "book";        // 预订单支付
	public static final String RECHARGE = "recharge";// 充值
}

/*
模式 payment 为店铺支付
模式 book 为预订单支付
模式 recharge 为充值
 */
