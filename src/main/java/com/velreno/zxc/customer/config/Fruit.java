/*
 * Shared constants for the customer app: string keys under which values such as products, orders,
 * addresses, location and user identity are passed or stored, the order-status strings, the name
 * of the user-info store, and the local directories for data. Every field is implicitly static and
 * final because it is declared in an interface. The directory paths are all built on one root
 * taken from FileUtil's cache directory.
 */
package com.velreno.zxc.customer.config;

import com.velreno.zxc.customer.util.FileUtil;

/**
 * 水果协议层
 *
 */
public interface Fruit {
    String CAPTCHA_TYPE_UPDATE_TEL = "modifyMobile";        // 更改手机号码时需要的验证类型

    String KEY_COUPON_CODE  = "coupon_code";

    String KEY_PRODUCT_ID   = "product_id";
    String KEY_TITLE_FOR_AREA = "title_for_area";
    String KEY_PRODUCT_NAME = "goods_name";
    String KEY_TOTAL_AMOUNT = "total_amount";
    String KEY_AREA         = "area";
    String KEY_ORDER_TYPE   = "order_type";
    String ORDER_TYPE_AWAIT_PAY = "await_pay";              // 待付款
    String ORDER_TYPE_AWAIT_SHIP= "await_ship";             // 待发货
    String ORDER_TYPE_SHIPPED   = "shipped";                // 已发货
    String ORDER_TYPE_COMPLTED  = "completed";              // 已完成
    String ORDER_TYPE_CANCELLED = "cancelled";              // 已取消
    String ORDER_TYPE_BOOKING = "booking";                  // 预约

    String KEY_RECV_ADDR    = "receive_address";
    String KEY_LONGITUDE  = "longitude";                    // 经度
    String KEY_LATITUDE = "latitude";                       // 纬度
    String KEY_FRUIT_SHOP   = "fruit_shop";
    String KEY_CURR_CITY    = "curr_city";
    String KEY_CURR_ADDR    = "curr_addr";
    String KEY_URL_HEAD_PORTRAIT = "url_head_portrait";

    String KEY_ORDER_SN     = "sn";
    String KEY_IMAGE_PATH   = "image_path";
    String KEY_BITMAP_BINARY = "bitmap_binary";
    String KEY_ADDR_OPERATE  = "addr_operate";

    /**
     * Same name as the standard Java servlet session cookie.
     */
    String KEY_SESSION_ID   = "JSESSIONID";
    String KEY_USER_ID      = "id";
    String KEY_USER_NAME    = "username";
    String KEY_TOKEN        = "token";

    String SP_NAME_FOR_USER_INFO = "userInfo";


    /**
     * Not a compile-time constant, so FileUtil.getCacheRootDir() runs once, when the interface is
     * first initialized; reading only the string-literal keys above does not trigger that, since
     * they are inlined. The paths below simply append to this root.
     */
    String ROOT_PATH= FileUtil.getCacheRootDir() + "/fruit/data/";           // 主目录

    /**
     * Each subdirectory path ends with a slash, so a file name can be appended directly.
     */
    String CACHE_PICTURE_DOWNLOAD_PATH = ROOT_PATH + "pic_cache/";       // 缓存图片目录
    String DOWNLOAD_PATH    = ROOT_PATH + "download/";              // 下载文件目录
    String CACHE_PATH       = ROOT_PATH + "cache/";                 // 缓存目录
}
