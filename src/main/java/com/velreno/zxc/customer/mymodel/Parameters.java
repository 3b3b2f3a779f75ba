/*
 * One name and value pair from a product's specification, kept as a Model table row and filled
 * from JSON.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

//商品规格参数
@Table(name = "Parameters")
public class Parameters extends Model {
    @Column(name = "name")
    public String name;//参数名
    @Column(name = "value")
    public String value;//参数值

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves both fields unchanged; a missing key becomes an empty string
        // through optString.
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            value = jsonObject.optString("value");
        }
    }
}
