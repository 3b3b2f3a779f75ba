/*
 * Response model wrapping a Messages status and one Products detail, parsed and written as JSON
 * under message and data.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ProductResponse")
public class ProductResponse extends Model
{
	@Column(name = "message")
    public Messages message;//状态
	@Column(name = "data")
	public Products data;//商品明细
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Each part is replaced by a new object even when its key is missing, so neither field
			// is null afterwards; toJson still checks for null on instances filled by hand.
			Messages message = new Messages();
			message.fromJson(jsonObject.optJSONObject("message"));
			this.message = message;
			Products data = new Products();
			data.fromJson(jsonObject.optJSONObject("data"));
			this.data = data;
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (message != null) {
			localItemObject.put("message", message.toJson());
		}
		if (data != null) {
			localItemObject.put("data", data.toJson());
		}
		return localItemObject;
	}
}
