package com.velreno.zxc.customer.mymodel;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen model: the product, its parameters, its first review, favourite and cart
 * requests. Every request sends the stored JSESSIONID and keeps the one a reply returns.
 */
public class ProductDetailModel extends BaseModel {

    public String Id;//商品id
    public Products productDetail;//商品详情
    public List<Parameters> parameterslist = new ArrayList<Parameters>();//规格参数
    public Contentlist Contentlist = new Contentlist();//评价
    public String content = "";//收藏结果提示
    public String msgtype = "";//收藏结果类型

    public ProductDetailModel(Context context) {
        super(context);
    }

    /**
     * Hands a successful reply to read(), then to the listeners. BaseModel's message handling and
     * the session cookie come first, for every reply.
     */
    private abstract class Reply extends BeeCallback<JSONObject> {
        void read(JSONObject jo) throws JSONException {
        }

        @Override
        public void callback(String url, JSONObject jo, AjaxStatus status) {
            ProductDetailModel.this.callback(url, jo, status);
            keepSession(status);
            try {
                if (jo != null && "success".equals(messageType(jo))) {
                    read(jo);
                    ProductDetailModel.this.OnMessageResponse(url, jo, status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchProductDetail(int id) {
        post(new Reply() {
            @Override
            void read(JSONObject jo) throws JSONException {
                ProductResponse response = new ProductResponse();
                response.fromJson(jo);
                productDetail = response.data;
            }
        }, "product/get.jhtml", idParams(id));
    }

    public void fetchParameterDetail(int id) {
        post(new Reply() {
            @Override
            void read(JSONObject jo) throws JSONException {
                parameterslist.clear();
                JSONArray array = jo.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        Parameters parameter = new Parameters();
                        parameter.fromJson(array.getJSONObject(i));
                        parameterslist.add(parameter);
                    }
                }
            }
        }, "product/parameter.jhtml", idParams(id));
    }

    public void fetchProductContent(int id) {
        Map<String, Object> params = idParams(id);
        params.put("pageNumber", 1);
        params.put("pageSize", 1);
        post(new Reply() {
            @Override
            void read(JSONObject jo) throws JSONException {
                ContentResponse response = new ContentResponse();
                response.fromJson(jo);
                Contentlist = response.data;
            }
        }, "review/content.jhtml", params);
    }

    /**
     * collected 0 adds the product to the favourites, any other value removes it. The reply's
     * message is kept in content and msgtype, and the listeners hear of every reply with a body.
     */
    public void fetchProductCollect(int id, int collected) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ProductDetailModel.this.callback(url, jo, status);
                keepSession(status);
                if (jo != null) {
                    JSONObject message = jo.optJSONObject("message");
                    content = message != null ? message.optString("content") : "";
                    msgtype = message != null ? message.optString("type") : "";
                    try {
                        ProductDetailModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        post(cb, collected == 0 ? "member/favorite/add.jhtml" : "member/favorite/delete.jhtml", idParams(id));
    }

    /**
     * The product id already names the chosen specification, so only it and the quantity are
     * sent.
     */
    public void cartCreate(int id, ArrayList<Integer> specIds, int quantity) {
        Map<String, Object> params = idParams(id);
        params.put("quantity", quantity);
        post(new Reply() {
        }, "cart/add.jhtml", params);
    }

    private static Map<String, Object> idParams(int id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        return params;
    }

    private static String messageType(JSONObject jo) {
        JSONObject message = jo.optJSONObject("message");
        return message != null ? message.optString("type") : "";
    }

    private void post(BeeCallback<JSONObject> cb, String url, Map<String, Object> params) {
        cb.url(url).type(JSONObject.class).params(params).cookies(sessionCookies());
        aq.ajax(cb);
    }
}
