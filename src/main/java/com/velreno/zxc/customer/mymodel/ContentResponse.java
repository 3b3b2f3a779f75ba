/*
 * Response model wrapping a Messages status and a Contentlist page, parsed and written as JSON
 * under message and data.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ProductResponse")
public class ContentResponse extends Model
{
	@Column(name = "message")
    public Messages message;//状态
	@Column(name = "data")
	public Contentlist data;//内容分页列表
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// Both parts are replaced by new objects, so after parsing neither field is null even
			// when its key is missing; an unknown message type makes Messages.fromJson throw.
			Messages message = new Messages();
			message.fromJson(jsonObject.optJSONObject("message"));
			this.message = message;
			Contentlist data = new Contentlist();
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
