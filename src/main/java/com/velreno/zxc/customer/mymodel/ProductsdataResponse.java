package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 产品响应对象
@Table(name = "ProductsdataResponse")
public class ProductsdataResponse extends Model {

    @Column(name = "message")
    public Messages message;
    @Column(name = "productsdate")
    public Productsdate productsdate;

    /**
     * After a non-null argument, both members are always set, even when "message" or "data" is
     * absent. The sub-parsers then receive null.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Messages message = new Messages();
            message.fromJson(jsonObject.optJSONObject("message"));
            this.message = message;
            Productsdate productsdate = new Productsdate();
            // This part is read from "data", but toJson writes it under "productsdate".
            productsdate.fromJson(jsonObject.optJSONObject("data"));
            this.productsdate = productsdate;
        }
    }

    /**
     * Null members are left out of the result.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        JSONObject itemJSONObject = new JSONObject();
        if (this.message != null) {
            itemJSONObject = this.message.toJson();
            localItemObject.put("message", itemJSONObject);
        }
        if (this.productsdate != null) {
            itemJSONObject = this.productsdate.toJson();
            localItemObject.put("productsdate", itemJSONObject);
        }
        return localItemObject;
    }

}
