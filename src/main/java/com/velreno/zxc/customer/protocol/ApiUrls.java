package com.velreno.zxc.customer.protocol;

/**
 * Api Interface class
 * 
 * A simple class which contains all API relative protocol informations.
 * 
 */
public class ApiUrls {
	//服务配置
	public static final String CONFIG = "config/android.jhtml";
	// 注册
	public static final String REGISTER = "register/submit_mobile.jhtml";
	// 注册时获取短信验证码
	public static final String GET_CAPTCHA = "common/send_sms.jhtml";
	// 登录
	public static final String USER_SIGNIN = "login/submit.jhtml";
	// 短信登录
	public static final String SMS_LOGIN = "login/sms.jhtml";
	// 获取品牌列表
	public final static String BRAND = "/brand";
	// 获取价格区间
	public final static String PRICE_RANGE = "/price_range";
	// 商品详情
	public final static String PRODUCTDETAIL = "product/get.jhtml";
	// 商品详情图文
	public final static String PRODUCT_GRAPHIC_DETAILS = "/product/intrduction.jhtml";
	// 商品评价
	public final static String PRODUCT_EVALUATION = "/review/content.jhtml";
	// 添加评价
	public final static String ADD_EVALUATION = "/review/saves.jhtml";
	// 商品资讯
	public final static String PRODUCT_CONSULATION = "/consultation/content.jhtml";
	// 发布咨询
	public final static String PRODUCT_PUBLISH_CONSULATION = "/consultation/save.jhtml";
	// 订单列表
	public final static String ORDER_LIST = "member/order/list.jhtml";
	// 订单详情
	public final static String ORDER_DETAIL = "member/order/view.jhtml";
	// 提交订单
	public final static String CREATE_ORDER = "member/order/create.jhtml";
	// 确认收货
	public final static String ORDER_AFFIRMRECEIVED = "/order/affirmReceived";
	// 积分抵扣
	public final static String VALIDATE_INTEGRAL = "/validate/integral";
	// 红包抵扣
	public final static String VALIDATE_BONUS = "/validate/bonus";
	
	
	/**
	 * Paths from here on are relative, with no leading slash, unless shown otherwise.
	 */
	public static final String HOME_DATA = "home/data.jhtml";
	public static final String HOME_AD = "ad/list.jhtml";
	public static final String HOME_CATEGORY = "home/category.jhtml";
	public static final String HOME_TAGS = "home/tags.jhtml";
	public static final String CATEGORY = "product_category/list.jhtml";
	public static final String CART_DELETE = "cart/delete.jhtml";
	public static final String CART_LIST = "cart/list.jhtml";
	public static final String CART_INFO = "cart/info.jhtml";
	/**
	 * Same path as CART_ADD, so creating a cart and adding to it hit one endpoint.
	 */
	public static final String CART_CREATE = "cart/add.jhtml";
	/**
	 * ShoppingcartModel sends to this same path and to CART_ADD's path as literals, so changing
	 * these constants does not change those requests.
	 */
	public static final String CART_QUANTITY = "cart/quantity.jhtml";
	public static final String CART_ADD = "cart/add.jhtml";
	/**
	 * Updating a cart line uses the "edit" path rather than a name matching the constant.
	 */
	public static final String CART_UPDATE = "cart/edit.jhtml";
	public static final String EMPTY_CART_DATA = "cart/clear.jhtml";
	public static final String FLOW_CHECKORDER = "member/order/info.jhtml";
	public static final String SMS_REST_PWD = "password/reset_mobile.jhtml";
	public static final String ORDER_EXPRESS = "member/order/delivery_query.jhtml";
	public static final String ORDER_CANCLE = "member/order/cancel.jhtml";
	public static final String RECV_CONFIRM = "member/order/complete.jhtml";
	public static final String CHANGE_PWD = "member/password/update.jhtml";
	public static final String USER_INFO = "member/index.jhtml";
	public static final String DEPOSIT_LIST = "member/deposit/list.jhtml";
	public static final String RECHARGE_PAY_METHOD = "member/deposit/recharge.jhtml";
	public static final String PAY_REQUEST = "payment/submit.jhtml";
	public static final String CURR_USER_INFO = "member/profile/get_current.jhtml";
	public static final String CALC_AMOUNT = "member/order/calculate.jhtml";
	public static final String USER_COLLECT_LIST = "member/favorite/list.jhtml";
	public static final String USER_COLLECT_CREATE = "member/favorite/add.jhtml";
	public static final String USER_COLLECT_DELETE = "member/favorite/delete.jhtml";
	/**
	 * This and the next constant start with "/", unlike the other member paths around them.
	 */
	public static final String PRODUCT_COUPONS_LIST = "/member/coupon_code/list.jhtml";
	public static final String PRODUCT_ADD_COUPONS = "/member/coupon_code/add.jhtml";
	public static final String ADDRESS_LIST = "member/receiver/list.jhtml";
	public static final String ADDRESS_ADD = "member/receiver/save.jhtml";
	public static final String ADDRESS_INFO = "member/receiver/info.jhtml";
	public static final String ADDRESS_UPDATE = "member/receiver/update.jhtml";
	public static final String ADDRESS_DELETE = "member/receiver/delete.jhtml";
	/**
	 * Differs from ApiInterface.ADDRESS_SETDEFAULT, which is "/address/setDefault", though both
	 * share this name.
	 */
	public final static String ADDRESS_SETDEFAULT = "member/receiver/set_default.jhtml";
	/**
	 * Sits under the same "config/android" prefix as CONFIG.
	 */
	public static final String UPDATE_CHECK = "config/android/upgrade.jhtml";
	public static final String CONSULATION_LIST = "member/consultation/list.jhtml";
	public static final String UPDATE_USER_INFO = "member/profile/update.jhtml";
	public static final String SAVE_AVATAR = "/member/profile/save_avatar.jhtml";
	/**
	 * The same endpoint as PRODUCT_EVALUATION except that one starts with "/".
	 */
	public static final String COMMENTS = "review/content.jhtml";
	public static final String SHAKE = "/member/shock/do.jhtml";
	public static final String YAOQING_CODE = "/member/inviter/info.jhtml";
	public static final String YAOQING_LIST = "/member/inviter/list.jhtml";
	public static final String PARAMETER = "product/parameter.jhtml";
	public static final String SHOPHELP = "article/categorys.jhtml";
	public static final String ARTICLE = "article/info.jhtml";
	public static final String GET_NEAR_SHOP = "delivery/query.jhtml";
	/**
	 * The same endpoint as PRODUCT_GRAPHIC_DETAILS except for the leading "/".
	 */
	public static final String GOODS_DESC = "product/intrduction.jhtml";
	public static final String SEARCH = "product/list.jhtml";
	public static final String CHANGE_TEL = "member/profile/update_mobile.jhtml";
	/**
	 * Root-level path with a leading slash, outside the member prefix.
	 */
	public static final String LOGIN_OUT = "/logout.jhtml";
	public static final String ORDER_DELETE = "member/order/delete.jhtml";
	public static final String ORDER_PAY = "member/order/payment.jhtml";
	// 地区
	public static final String REGION = "common/area.jhtml";
	/**
	 * These three have no ".jhtml" suffix; the last two equal their ApiInterface counterparts.
	 */
	public final static String USER_SIGNUP = "/user/signup";
	public final static String USER_SIGNUPFIELDS = "/user/signupFields";
	public final static String SEARCHKEYWORDS = "/searchKeywords";
}
