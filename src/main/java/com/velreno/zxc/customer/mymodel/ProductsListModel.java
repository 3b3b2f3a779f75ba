/*
 * Loads product categories and pages of products from the server and keeps the latest results in
 * public lists. Each fetch method builds a BeeCallback, sets a relative URL and the request
 * parameters, and hands it to aq.ajax. The reply first goes to the base callback and is then
 * parsed into a response object. Only a reply whose message type is success updates the lists and
 * paging fields and reaches OnMessageResponse. fetchProducts replaces productslist with page 1 and
 * fetchPreProductsMore appends the following page, so the first must run before the second for the
 * page count to be right.
 */
package com.velreno.zxc.customer.mymodel;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductsListModel extends BaseModel {


    public List<Products> productslist = new ArrayList<Products>();               //产品列表数据
    /**
     * The field is named like its element type. Inside the callbacks, the bare name Categorys
     * refers to this list, while List<Categorys> refers to the type.
     */
    public List<Categorys> Categorys = new ArrayList<Categorys>();               //产品类目列表数据


    public String Categorys_id;//产品类目id

    /**
     * Written only by fetchPreProductsMore, which recomputes it from the list size on every call
     * rather than counting up.
     */
    private int page = 1; //当前加载的页数
    public int total = 0;
    public int pageNumber = 1;
    public int totalPages = 0;
    /**
     * Sent as pageSize with every product request and replaced by the server's pageSize after each
     * successful reply. A success reply without a data object sets it to 0.
     */
    public int pageSize = 10;
    public static String TOPDESC = "topDesc";
    public static String PRICEASC = "priceAsc";
    public static String PRICEDESC = "priceDesc";
    public static String SALESDESC = "salesDesc";
    public static String SCOREDESC = "scoreDesc";
    public static String DATEDESC = "dateDesc";

    public ProductsListModel(Context context) {
        super(context);
    }

    // 获取数据
    public void fetchcategorys(String Categorys_id) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ProductsListModel.this.callback(url, jo, status);
                try {
                    Product_categorys dataResponse = new Product_categorys();
                    dataResponse.fromJson(jo);
                    // jo is tested before message is read. Replies that are not success, and any
                    // JSONException (caught and dropped), leave the list unchanged and skip
                    // OnMessageResponse.
                    if (jo != null && "success".equals(dataResponse.message.type)) {
                        List<Categorys> Categorys_data = dataResponse.data;
                        // Cleared before the size check, so a successful reply with no categories
                        // empties the list.
                        Categorys.clear();
                        if (Categorys_data != null && Categorys_data.size() > 0) {
                            Categorys.clear();
                            Categorys.addAll(Categorys_data);
                        }

                        ProductsListModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                }
            }
        };

        this.Categorys_id = Categorys_id;
        Map map = new HashMap<String, Object>();
        // An empty string sends no superId. Any other value must parse as an int, since parseInt
        // throws NumberFormatException for text or null, which escapes this method before the
        // request is sent.
        if (!"".equals(Categorys_id)) {
            map.put("superId", Integer.parseInt(this.Categorys_id));
        }
        cb.url("product_category/list.jhtml").type(JSONObject.class).params(map);

        aq.ajax(cb);
    }

    public void fetchProducts(Map<String, Object> params) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ProductsListModel.this.callback(url, jo, status);
                try {
                    ProductsdataResponse dataResponse = new ProductsdataResponse();
                    dataResponse.fromJson(jo);
                    if (jo != null && "success".equals(dataResponse.message.type)) {
                        List<Products> Products_list = dataResponse.productsdate.content;
                        ProductsListModel.this.total = dataResponse.productsdate.total;
                        ProductsListModel.this.pageNumber = dataResponse.productsdate.pageNumber;
                        ProductsListModel.this.totalPages = dataResponse.productsdate.totalPages;
                        ProductsListModel.this.pageSize = dataResponse.productsdate.pageSize;

                        // Replaces rather than appends, so this reply's page becomes the whole
                        // list, and an empty page leaves it empty.
                        productslist.clear();
                        if (Products_list != null && Products_list.size() > 0) {
                            productslist.clear();
                            productslist.addAll(Products_list);
                        }

                        ProductsListModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                }
            }
        };
        // Writes into the caller's map, so the map must be mutable and afterwards carries
        // pageNumber 1 and the current pageSize.
        params.put("pageNumber", 1);
        params.put("pageSize", pageSize);
        cb.url("product/list.jhtml").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

    // 获取更多
    public void fetchPreProductsMore(Map<String, Object> params) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ProductsListModel.this.callback(url, jo, status);
                try {
                    ProductsdataResponse dataResponse = new ProductsdataResponse();
                    dataResponse.fromJson(jo);
                    if (jo != null && "success".equals(dataResponse.message.type)) {
                        List<Products> Products_list = dataResponse.productsdate.content;
                        ProductsListModel.this.total = dataResponse.productsdate.total;
                        ProductsListModel.this.pageNumber = dataResponse.productsdate.pageNumber;
                        ProductsListModel.this.totalPages = dataResponse.productsdate.totalPages;
                        ProductsListModel.this.pageSize = dataResponse.productsdate.pageSize;

                        // Appends without clearing. An empty page adds nothing, so repeated calls
                        // past the last page leave the list as it is.
                        if (Products_list != null && Products_list.size() > 0) {
                            productslist.addAll(Products_list);
                        }
                        ProductsListModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                }
            }
        };
        // Computes the next page from the items already loaded. The 1.00 forces floating division
        // so that ceil can round up. With 20 items and pageSize 10 this gives ceil(2.0)+1 = 3,
        // with 25 items ceil(2.5)+1 = 4, and with none it gives 1.
        page = ((int) (Math.ceil(productslist.size() * 1.00 / pageSize))) + 1;
        params.put("pageNumber", page);
        params.put("pageSize", pageSize);
        cb.url("product/list.jhtml").type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

}
