/*
 * Wraps one product list reply by reading its message object and its data object, the latter into
 * a Productsdate page; ProductsListModel then reads message.type and the page from it.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 产品响应对象
@Table(name = "ProductsdataResponse")
public class ProductsdataResponse extends Model {

    @Column(name = "message")
    public Messages message;
    @Column(name = "productsdate")
    public Productsdate productsdate;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With a non-null input, message is set whenever Messages.fromJson returns normally.
        // productsdate is set even when data is absent, and then holds zero counters and an empty
        // content list.
        if (jsonObject != null) {
            Messages message = new Messages();
            message.fromJson(jsonObject.optJSONObject("message"));
            this.message = message;
            Productsdate productsdate = new Productsdate();
            productsdate.fromJson(jsonObject.optJSONObject("data"));
            this.productsdate = productsdate;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();
        if (this.message != null) {
            localItemObject.put("message", this.message.toJson());
        }
        if (this.productsdate != null) {
            localItemObject.put("productsdate", this.productsdate.toJson());
        }
        return localItemObject;
    }

}
