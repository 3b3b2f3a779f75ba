/*
 * The reply to a category list request: its message and the categories found under "data". Both
 * are filled by fromJson, which builds each category from its own JSON object.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 商品分类列表响应
@Table(name = "Product_categorys")
public class Product_categorys extends Model {

    @Column(name = "message")
    public Messages message;
    @Column(name = "data")
    public ArrayList<Categorys> data = new ArrayList<Categorys>();

    /**
     * A null argument changes nothing. The categories of "data" are appended to data.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // Categories are appended and data is never cleared, so calling fromJson twice on one
        // instance with two categories leaves four; use a fresh instance for each reply.
        if (jsonObject != null) {
            Messages message = new Messages();
            message.fromJson(jsonObject.optJSONObject("message"));
            // The message is replaced whenever the argument is non-null, even if the reply has no
            // "message" object.
            this.message = message;
            JSONArray subItemArray = jsonObject.optJSONArray("data");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    Categorys subItem = new Categorys();
                    // A non-object element makes getJSONObject throw, leaving the earlier
                    // categories already appended.
                    subItem.fromJson(subItemArray.getJSONObject(i));
                    this.data.add(subItem);
                }
            }
        }
    }
}
