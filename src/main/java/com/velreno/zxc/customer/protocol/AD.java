/*
 * Holds one advertisement row and converts it to and from JSON with the same seven keys, so toJson
 * output parses back through fromJson. A null input to fromJson leaves every field unchanged.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AD")
public class AD extends Model {

	/**
	 * Unique column, so two ads with the same JSON "id" cannot both be stored.
	 */
	@Column(name = "AD_ID" , unique = true)
	public String id;
	@Column(name = "title")
	public String title;
	@Column(name = "content")
	public String content;
	@Column(name = "path")
	public String path;
	@Column(name = "beginDate")
	public String beginDate;
	@Column(name = "endDate")
	public String endDate;
	@Column(name = "url")
	public String url;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			id = jsonObject.optString("id");
			title = jsonObject.optString("title");
			content = jsonObject.optString("content");
			path = jsonObject.optString("path");
			// The dates are kept as the server's strings; nothing here parses or checks them.
			beginDate = jsonObject.optString("beginDate");
			endDate = jsonObject.optString("endDate");
			url = jsonObject.optString("url");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", id);
		localItemObject.put("title", title);
		localItemObject.put("content", content);
		localItemObject.put("path", path);
		localItemObject.put("beginDate", beginDate);
		localItemObject.put("endDate", endDate);
		localItemObject.put("url", url);
		return localItemObject;
	}

}
