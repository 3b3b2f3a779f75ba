/*
 * Turns the untyped data of a ResObj from an HTTP request into the model object that matches the
 * request kind. HttpTag gives each request kind a code string, and fromString maps a code back to
 * its tag. dispatch switches on the tag, has Gson write the raw data back to JSON text, and parses
 * that text into the model class or list type for the request. It then stores the result in the
 * same ResObj. Tags without a case, and responses whose data is null, leave the object as it was.
 */
package com.velreno.zxc.customer.command;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreno.zxc.customer.model.res.Area;
import com.velreno.zxc.customer.model.res.Article;
import com.velreno.zxc.customer.model.res.BalanceItem;
import com.velreno.zxc.customer.model.res.CashInfo;
import com.velreno.zxc.customer.model.res.CheckOutInfo;
import com.velreno.zxc.customer.model.res.Consulation;
import com.velreno.zxc.customer.model.res.Coupons;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.Favorite;
import com.velreno.zxc.customer.model.res.FruitShop;
import com.velreno.zxc.customer.model.res.HelpContent;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.PayRes;
import com.velreno.zxc.customer.model.res.Paymethod;
import com.velreno.zxc.customer.model.res.ProductConsulation;
import com.velreno.zxc.customer.model.res.Profile;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.Shake;
import com.velreno.zxc.customer.model.res.ShoppingCart;
import com.velreno.zxc.customer.model.res.UpdateInfo;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.model.res.YaoqingCode;
import com.velreno.zxc.customer.model.res.YaoqingListData;

import java.util.List;

import org.json.JSONObject;

// 存放http请求标签的便利类，用于在结果返回后把返回的data解析成对应的对象
public class HttpTagDispatch
{

    /**
     * 
     * @description http请求的 接口的 便利枚举类
     */
    public enum HttpTag
    {
        /**
         * The codes run from "101" to "149" with no gaps or duplicates, so fromString resolves
         * each of the 49 codes to exactly one constant. A new constant needs a new, unused code,
         * or fromString will return whichever duplicate comes first in declaration order.
         */
        USER_INFO("101"), // 获得个人基本内容
        ORDER_LIST("102"), // 获得订单列表
        LOGIN_OUT("103"), // 退出登录
        SAVE_AVATAR("104"), // 保存头像
        ADDRESS_LIST("105"), // 地址管理
        REGION("106"), // 区域
        ADDRESS_ADD("107"), // 添加新地址
        ADDRESS_DEL("108"), // 删除地址
        CURR_USER("109"), // 获得当前用户基本内容
        USER_COLLECT_LIST("110"), // 得到用户收藏的列表
        USER_COLLECT_DELETE("111"), // 删除用户的一个收藏
        ADDRESS_SETDEFAULT("112"), // 设置默认地址
        UPDATE_USER_INFO("113"), // 修改用户基本信息
        CHANGE_PWD("114"), // 修改密码
        CHANGE_TEL("115"), // 修改手机号码
        GET_CAPTCHA("116"), // 获取验证码
        ORDER_CANCLE("117"), // 取消订单
        UPDATE_CHECK("118"), // 检查更新
        GET_PAY_METHOD("119"), // 获取支付方式
        PAY_REQUEST("120"), // 付款请求
        ORDER_DETAIL("121"), // 订单详情
        ARTICLE_DATA("122"), // 获得文章列表
        CONSULATION_LIST("123"), // 获取咨询列表
        ADDRESS_UPDATE("124"), // 修改收货地址
        ARTICLE("125"), // 得到一篇文章的内容
        CART_INFO("126"), // 购物车信息
        CART_UPDATE("127"), // 修改购物车信息
        CART_DELETE("128"), // 删除购物车信息
        FLOW_CHECKORDER("129"), // 获取结算信息
        CALC_AMOUNT("130"), // 计算金额
        CREATE_ORDER("131"), // 确认提交订单创建新的订单
        GET_NEAR_SHOP("132"), // 获得附近的门店
        ORDER_DELETE("133"), // 删除订单
        RECV_CONFIRM("134"), // 收货执行确认操作
        EMPTY_CART_DATA("135"), // 清空购物车
        SMS_LOGIN("136"), // 短信登录
        REGISTER("137"), // 注册
        SMS_REST_PWD("138"), // 短信重置登录密码
        DEPOSIT_LIST("139"), // 获得用户的余额历史列表

        PRODUCT_CONSULATION("140"), // 获得商品的问题列表
        PRODUCT_EVALUATION("141"), // 获得商品的评价列表
        PRODUCT_PUBLISH_CONSULATION("142"), // 发布宝贝问题
        PRODUCT_COUPONS_LIST("143"), // 商品中的可用优惠列表
        PRODUCT_ADD_COUPONS("144"), // 领取优惠券

        SHAKE("145"), // 摇一摇

        ADD_EVALUATION("146"), // 添加评价

        RECHARGE_PAY_METHOD("147"), // 获取在线充值的支付方式

        YAOQING_CODE("148"),//获取邀请码

        YAOQING_LIST("149");//邀请列表

        /**
         * This is the value that toString returns and that fromString matches. It is
         * package-private and final, so it is fixed when the constant is built.
         */
        final String code;

        HttpTag(String code)
        {
            this.code = code;
        }

        /**
         * This returns the code, not the constant name, so String.valueOf(USER_INFO) or string
         * concatenation gives "101". Use name() where the identifier "USER_INFO" is wanted.
         */
        @Override
        public String toString()
        {
            return code;
        }

        /**
         * A linear scan over values(). The match ignores case, but the codes are all digits, so
         * this acts as an exact match. The text is not trimmed, so " 101" finds nothing. Null text
         * or an unknown code such as "150" returns null, and the caller must check for it before
         * calling dispatch.
         */
        public static HttpTag fromString(String text)
        {
            if (text != null)
            {
                for (HttpTag tag : values())
                {
                    if (text.equalsIgnoreCase(tag.code))
                        return tag;
                }
            }
            return null;
        }
    }

    /**
     * 
     * 
     * @param tag
     *            http 请求标签
     * @param resObj
     *            http请求返回的结果对象
     * @return : 传入的ResObj对象，其中的data已按请求标签解析成对应的对象（data为空或标签无需解析时保持不变）
     * @throws Exception
     *             解析json失败时抛出
     */
    @SuppressLint("NewApi")
    public static Object dispatch(HttpTag tag, ResObj resObj) throws Exception
    {
        // A fresh Gson is built on each call, so calls share no state.
        Gson gson = new Gson();
        // In Java, a switch on a null enum throws NullPointerException, so a null tag fails here,
        // before resObj is touched.
        switch (tag)
        {
        // This case runs the same code as GET_PAY_METHOD. The data is an object, and only its
        // "paymentPlugins" member is kept, as a list of Paymethod. Every other field of the data
        // is dropped.
        case RECHARGE_PAY_METHOD:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The data is written back to JSON text so that org.json can read one key from it.
                // If "paymentPlugins" is missing, getString throws JSONException and the exception
                // leaves dispatch.
                JSONObject jsonObject = new JSONObject(gson.toJson(dataObj));

                // getString turns an array value into its JSON text. For data
                // {"paymentPlugins":[{...},{...}],"x":1} this yields a two-element
                // List<Paymethod>. The anonymous TypeToken subclass keeps the element type;
                // without it, Gson would build generic maps instead of Paymethod objects.
                List<Paymethod> paymethods = gson.fromJson(jsonObject.getString("paymentPlugins"), new TypeToken<List<Paymethod>>()
                {
                }.getType());

                // setData runs only after parsing succeeds. If parsing throws, resObj keeps its
                // original data.
                resObj.setData(paymethods);
            }
            break;
        }
        case USER_INFO:
        {
            // 先将源数据转换成json字符串，然后在利用Json对象转换成指定对象
            Object dataObj = resObj.getData();
            // When the response has no data, the conversion is skipped. The caller then gets null
            // data back, not an empty Profile.
            if (dataObj != null)
            {
                // Gson leaves Profile fields at their defaults when their keys are absent from the
                // JSON, and it ignores JSON keys that Profile does not declare.
                Profile profile = gson.fromJson(gson.toJson(dataObj), Profile.class);
                resObj.setData(profile);
            }
            break;
        }
        case ORDER_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // List responses go through ListDataType.fromJson, given the JSON text and the
                // element class. Its result replaces the data as a whole.
                ListDataType<Order> ldt = ListDataType.fromJson(gson.toJson(dataObj), Order.class);
                resObj.setData(ldt);
            }
            break;
        }
        case ADDRESS_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<Delivery> ldt = ListDataType.fromJson(gson.toJson(dataObj), Delivery.class);
                resObj.setData(ldt);
            }
            break;
        }
        case REGION:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // Here the data must be a JSON array at the top level. If it is an object, Gson
                // throws JsonSyntaxException, and the exception leaves dispatch.
                List<Area> cities = gson.fromJson(gson.toJson(dataObj), new TypeToken<List<Area>>()
                {
                }.getType());
                resObj.setData(cities);
            }

            break;
        }
        case CURR_USER:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // CURR_USER, SMS_LOGIN, REGISTER and SMS_REST_PWD all convert the data into a
                // UserInfo the same way.
                UserInfo user = gson.fromJson(gson.toJson(dataObj), UserInfo.class);
                resObj.setData(user);
            }

            break;
        }

        case USER_COLLECT_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<Favorite> ldt = ListDataType.fromJson(gson.toJson(dataObj), Favorite.class);
                resObj.setData(ldt);
            }
            break;
        }

        case UPDATE_CHECK:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The update-check data is bound as a single UpdateInfo object.
                UpdateInfo ui = gson.fromJson(gson.toJson(dataObj), UpdateInfo.class);
                resObj.setData(ui);
            }

            break;
        }

        case GET_PAY_METHOD:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                JSONObject jsonObject = new JSONObject(gson.toJson(dataObj));

                // This case repeats the RECHARGE_PAY_METHOD steps: only the "paymentPlugins" array
                // is kept, and a missing key throws JSONException.
                List<Paymethod> paymethods = gson.fromJson(jsonObject.getString("paymentPlugins"), new TypeToken<List<Paymethod>>()
                {
                }.getType());

                resObj.setData(paymethods);
            }
            break;
        }

        case PAY_REQUEST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The payment request result becomes a PayRes, and the caller reads it from resObj
                // after dispatch returns.
                PayRes payRes = gson.fromJson(gson.toJson(dataObj), PayRes.class);

                resObj.setData(payRes);
            }

            break;
        }
        case ORDER_DETAIL:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // ORDER_DETAIL binds a single Order, while ORDER_LIST wraps Orders in
                // ListDataType. Callers must therefore cast the data according to the tag.
                Order order = gson.fromJson(gson.toJson(dataObj), Order.class);
                resObj.setData(order);
            }

            break;
        }
        case ARTICLE_DATA:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // Like REGION, this expects a top-level JSON array, here of HelpContent items.
                List<HelpContent> conts = gson.fromJson(gson.toJson(dataObj), new TypeToken<List<HelpContent>>()
                {
                }.getType());
                resObj.setData(conts);
            }

            break;
        }
        case CONSULATION_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<Consulation> ldt = ListDataType.fromJson(gson.toJson(dataObj), Consulation.class);
                resObj.setData(ldt);
            }
            break;
        }
        case ARTICLE:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                Article article = gson.fromJson(gson.toJson(dataObj), Article.class);
                resObj.setData(article);
            }

            break;
        }
        case CART_INFO:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // CART_INFO, CART_UPDATE and CART_DELETE all yield a ShoppingCart. The caller can
                // therefore redraw the cart from the response to any of the three.
                ShoppingCart sc = gson.fromJson(gson.toJson(dataObj), ShoppingCart.class);
                resObj.setData(sc);
            }
            break;
        }
        case CART_UPDATE:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ShoppingCart sc = gson.fromJson(gson.toJson(dataObj), ShoppingCart.class);
                resObj.setData(sc);
            }
            break;
        }
        case CART_DELETE:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ShoppingCart sc = gson.fromJson(gson.toJson(dataObj), ShoppingCart.class);
                resObj.setData(sc);
            }
            break;
        }
        case FLOW_CHECKORDER:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The checkout data is bound as one CheckOutInfo object.
                CheckOutInfo coi = gson.fromJson(gson.toJson(dataObj), CheckOutInfo.class);
                resObj.setData(coi);
            }

            break;
        }
        case CALC_AMOUNT:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The amount-calculation result is bound as one CashInfo object.
                CashInfo ci = gson.fromJson(gson.toJson(dataObj), CashInfo.class);
                resObj.setData(ci);
            }
            break;
        }
        case GET_NEAR_SHOP:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The nearby-shop data must be a JSON array; it is parsed into a List of
                // FruitShop.
                List<FruitShop> fss = gson.fromJson(gson.toJson(dataObj), new TypeToken<List<FruitShop>>()
                {
                }.getType());
                resObj.setData(fss);
            }
            break;
        }
        case SMS_LOGIN:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                UserInfo user = gson.fromJson(gson.toJson(dataObj), UserInfo.class);
                resObj.setData(user);
            }

            break;
        }
        case REGISTER:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                UserInfo user = gson.fromJson(gson.toJson(dataObj), UserInfo.class);
                resObj.setData(user);
            }

            break;
        }
        case SMS_REST_PWD:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                UserInfo user = gson.fromJson(gson.toJson(dataObj), UserInfo.class);
                resObj.setData(user);
            }

            break;
        }
        case DEPOSIT_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The balance history comes back wrapped in ListDataType, with BalanceItem as the
                // element class.
                ListDataType<BalanceItem> ldt = ListDataType.fromJson(gson.toJson(dataObj), BalanceItem.class);
                resObj.setData(ldt);
            }
            break;
        }

        case PRODUCT_CONSULATION:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<ProductConsulation> ldt = ListDataType.fromJson(gson.toJson(dataObj), ProductConsulation.class);
                resObj.setData(ldt);
            }
            break;
        }
        case PRODUCT_EVALUATION:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<ProductConsulation> ldt = ListDataType.fromJson(gson.toJson(dataObj), ProductConsulation.class);
                resObj.setData(ldt);
            }
            break;
        }
        case PRODUCT_COUPONS_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // PRODUCT_COUPONS_LIST and PRODUCT_ADD_COUPONS both produce a ListDataType of
                // Coupons.
                ListDataType<Coupons> ldt = ListDataType.fromJson(gson.toJson(dataObj), Coupons.class);
                resObj.setData(ldt);
            }
            break;
        }

        case PRODUCT_ADD_COUPONS:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                ListDataType<Coupons> ldt = ListDataType.fromJson(gson.toJson(dataObj), Coupons.class);
                resObj.setData(ldt);
            }
            break;
        }

        case SHAKE:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The shake result is bound as one Shake object.
                Shake shake = gson.fromJson(gson.toJson(dataObj), Shake.class);
                resObj.setData(shake);
            }
            break;
        }
        
        case YAOQING_CODE:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The invite-code data is bound as one YaoqingCode object.
                YaoqingCode yaoqingCode = gson.fromJson(gson.toJson(dataObj), YaoqingCode.class);
                resObj.setData(yaoqingCode);
            }
            break;
        }
        
        case YAOQING_LIST:
        {
            Object dataObj = resObj.getData();
            if (dataObj != null)
            {
                // The invite list is wrapped in ListDataType, with YaoqingListData as the element
                // class.
                ListDataType<YaoqingListData> ldt = ListDataType.fromJson(gson.toJson(dataObj), YaoqingListData.class);
                resObj.setData(ldt);
            }
            break;
        }

        // The 18 tags without a case, such as LOGIN_OUT, CREATE_ORDER, GET_CAPTCHA and
        // ADD_EVALUATION, end up here, and their data stays as delivered. A tag that needs a typed
        // result must get its own case above.
        default:
            break;
        }

        // The declared type is Object, but the value is the same ResObj that was passed in.
        // Callers can use either the return value or their own reference.
        return resObj;
    }
}
