/*
 * Holds the app-wide server configuration, such as the service phone number, the site and share
 * links, the share text and image, and the display formats. It converts to and from JSON using the
 * same seven keys, so toJson output can be fed back into fromJson.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CONFIG")
public class CONFIG extends Model {
	@Column(name = "service_phone")
	public String service_phone;
	@Column(name = "site_url")
	public String site_url;
	@Column(name = "share_url")
	public String share_url;	
	@Column(name = "share_image")
	public String share_image;	
	@Column(name = "share_content")
	public String share_content;
	@Column(name = "time_format")
	public String time_format;
	@Column(name = "currency_format")
	public String currency_format;
	
	/**
	 * A null input leaves every field unchanged; absent keys become "".
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			service_phone = jsonObject.optString("service_phone");
			site_url = jsonObject.optString("site_url");	
			share_url = jsonObject.optString("share_url");
			share_content = jsonObject.optString("share_content");
			share_image = jsonObject.optString("share_image");	
			time_format = jsonObject.optString("time_format");	
			currency_format = jsonObject.optString("currency_format");	
		}
	}

	
	/**
	 * org.json's put removes the key when the value is null, so a CONFIG that was never filled
	 * yields an empty object {}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("service_phone", service_phone);
		localItemObject.put("site_url", site_url);			
		localItemObject.put("share_url", share_url);
		localItemObject.put("share_image", share_image);
		localItemObject.put("share_content", share_content);
		localItemObject.put("time_format", time_format);
		localItemObject.put("currency_format", currency_format);
		return localItemObject;
	}
}
