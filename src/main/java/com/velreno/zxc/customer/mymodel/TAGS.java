/*
 * One tag of the home screen: its name and the products listed under it, filled from JSON.
 * HomeModel builds a new instance for each tag it receives.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//首页标签及其商品
@Table(name = "TAGS")
public class TAGS extends Model {
    @Column(name = "name")
    public String name;//标签名称
    @Column(name = "items")
    public ArrayList<SIMPLEPRODUCTS> items = new ArrayList<SIMPLEPRODUCTS>();//标签下的商品

    /**
     * A null argument changes nothing. Items are appended to the list.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // A missing "name" gives an empty string, not null.
            this.name = jsonObject.optString("name");
            JSONArray subItemArray = jsonObject.optJSONArray("items");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    SIMPLEPRODUCTS subItem = new SIMPLEPRODUCTS();
                    subItem.fromJson(subItemArray.getJSONObject(i));
                    // Items are appended to whatever the list already holds, so two calls on the
                    // same tag with two items each leave four; HomeModel avoids this by creating a
                    // fresh TAGS for each entry.
                    this.items.add(subItem);
                }
            }
        }
    }
}
