/*
 * Holds one page of a product list reply: the paging counters and the products on that page.
 * fromJson reads the counters with optInt and turns each element of content into a Products
 * through that class's fromJson. ProductsListModel copies the counters into its own paging fields
 * and the content into its product list.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 产品分页数据
@Table(name = "Productsdate")
public class Productsdate extends Model {

    @Column(name = "total")
    public int total;
    @Column(name = "pageSize")
    public int pageSize;
    @Column(name = "pageNumber")
    public int pageNumber;
    @Column(name = "totalPages")
    public int totalPages;
    @Column(name = "content")
    public ArrayList<Products> content = new ArrayList<Products>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null input, as passed when a reply has no data object, leaves every counter at 0 and
        // content empty.
        if (jsonObject != null) {
            this.total = jsonObject.optInt("total");
            this.pageSize = jsonObject.optInt("pageSize");
            this.pageNumber = jsonObject.optInt("pageNumber");
            this.totalPages = jsonObject.optInt("totalPages");
            JSONArray subItemArray = jsonObject.optJSONArray("content");
            // An absent or non-array content leaves the list empty. A non-object element makes
            // getJSONObject throw and stops the loop, keeping the products already added.
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Products subItem = new Products();
                    subItem.fromJson(subItemObject);
                    this.content.add(subItem);
                }
            }
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("total", this.total);
        localItemObject.put("pageSize", this.pageSize);
        localItemObject.put("pageNumber", this.pageNumber);
        localItemObject.put("totalPages", this.totalPages);
        JSONArray itemJSONArray = new JSONArray();
        JSONObject itemJSONObject;
        // A product whose toJson throws, for example because a numeric field holds NaN, aborts the
        // whole page.
        for (int i = 0; i < this.content.size(); i++) {
            Products itemData = this.content.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("content", itemJSONArray);

        return localItemObject;
    }
}
