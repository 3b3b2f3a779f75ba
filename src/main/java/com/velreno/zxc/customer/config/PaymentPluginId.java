/*
 * String IDs naming the payment plugins: one for WeChat Pay and two for Alipay.
 */
package com.velreno.zxc.customer.config;

/**
 * 支付插件ID
 * 
 */
public interface PaymentPluginId {
	String WEIXIN_PAY = "wepayPlugin";            // 微信

	/**
	 * 支付宝
	 */
	String DIRECT_ALIPAY = "alipayDirectPlugin";    // 直接交易
	String BANK_ALIPAY = "alipayBankPlugin";        // 银行交易
}
