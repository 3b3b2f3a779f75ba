/*
 * Holds a reduced product record with the keys id, sn, name, fullName, shortName, price,
 * marketPrice, image, unit and isGift. It converts to and from JSON under the same key names that
 * Products uses for those fields.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SIMPLEPRODUCTS")
public class SIMPLEPRODUCTS extends Model {
    @Column(name = "simpleproducts_id")
    public String simpleproducts_id;//产品id
    @Column(name = "sn")
    public String sn;
    @Column(name = "name")
    public String name;
    @Column(name = "fullName")
    public String fullName;
    @Column(name = "shortName")
    public String shortName;
    /**
     * Boxed Double: fromJson stores NaN for an absent price, while an instance that was never
     * filled holds null.
     */
    @Column(name = "price")
    public Double price;
    @Column(name = "marketPrice")
    public Double marketPrice;
    @Column(name = "image")
    public String image;
    @Column(name = "unit")
    public String unit;
    @Column(name = "isGift")
    public boolean isGift;

    /**
     * A null input changes nothing. Absent keys give empty strings, NaN for the two prices and
     * false for isGift.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // The JSON key id lands in simpleproducts_id, and toJson writes it back under id.
            this.simpleproducts_id = jsonObject.optString("id");
            this.sn = jsonObject.optString("sn");
            this.name = jsonObject.optString("name");
            this.fullName = jsonObject.optString("fullName");
            this.shortName = jsonObject.optString("shortName");
            this.price = jsonObject.optDouble("price");
            this.marketPrice = jsonObject.optDouble("marketPrice");
            this.image = jsonObject.optString("image");
            this.unit = jsonObject.optString("unit");
            this.isGift = jsonObject.optBoolean("isGift");
        }
    }

    /**
     * Null strings and null prices are left out because put drops null values, whereas a NaN price
     * makes put throw JSONException.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", this.simpleproducts_id);
        localItemObject.put("sn", this.sn);
        localItemObject.put("name", this.name);
        localItemObject.put("fullName", this.fullName);
        localItemObject.put("shortName", this.shortName);
        localItemObject.put("price", this.price);
        localItemObject.put("marketPrice", this.marketPrice);
        localItemObject.put("image", this.image);
        localItemObject.put("unit", this.unit);
        localItemObject.put("isGift", this.isGift);
        return localItemObject;
    }

}
