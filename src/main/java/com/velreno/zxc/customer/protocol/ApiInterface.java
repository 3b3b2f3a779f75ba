package com.velreno.zxc.customer.protocol;

/**
 * Api Interface class
 * 
 * A simple class which contains all API relative protocol informations.
 * 
 */
public class ApiInterface {
	// 注册字段
	public static final String USER_SIGNUPFIELDS = "/user/signupFields";
	// 获取品牌列表
	public final static String BRAND = "/brand";
	// 获取价格区间
	public final static String PRICE_RANGE = "/price_range";
	// 确认收货
	public final static String ORDER_AFFIRMRECEIVED = "/order/affirmReceived";
	// 积分抵扣
	public final static String VALIDATE_INTEGRAL = "/validate/integral";
	// 红包抵扣
	public final static String VALIDATE_BONUS = "/validate/bonus";
	// 添加默认地址
	public final static String ADDRESS_SETDEFAULT = "/address/setDefault";
	// 首页文章
	public final static String ARTICLE1 = "/article";
	// 关键字
	public final static String SEARCHKEYWORDS = "/searchKeywords";
}
