/*
 * Response model pairing a Messages status with an int payload, converted to and from JSON.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CartquantityResponse")
public class CartquantityResponse extends Model
{
	@Column(name = "message")
    public Messages message;
	public int data = 0;
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A new Messages is always assigned, so a missing message key leaves a Messages whose
			// fields stay null, not a null message.
			Messages messages = new Messages();
			messages.fromJson(jsonObject.optJSONObject("message"));
			this.message = messages;
			data = jsonObject.optInt("data");
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		if (message != null) {
			localItemObject.put("message", message.toJson());
		}
		localItemObject.put("data", data);
		return localItemObject;
	}
}
