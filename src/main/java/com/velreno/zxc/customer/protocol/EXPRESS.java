/*
 * Holds one shipment tracking entry, a time and its description text, converted to and from JSON
 * with the same two keys.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "EXPRESS")
public class EXPRESS extends Model {
	@Column(name = "time")
	public String time;
	@Column(name = "context")
	public String context;

	/**
	 * Values are kept as raw strings; a null object changes nothing, and absent keys give "".
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			time = jsonObject.optString("time");
			context = jsonObject.optString("context");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("time", time);
		localItemObject.put("context", context);
		return localItemObject;
	}

}
