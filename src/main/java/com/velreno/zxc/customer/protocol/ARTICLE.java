/*
 * Holds an article's id and titles and converts them to and from JSON with the same three keys. A
 * null input to fromJson changes nothing.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLE")
public class ARTICLE extends Model {
	@Column(name = "short_title")
	public String short_title;
	/**
	 * JSON "id" is stored in the column "ARTICLE_id"; absent keys give "".
	 */
	@Column(name = "ARTICLE_id")
	public String id;
	@Column(name = "title")
	public String title;


	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {

			short_title = jsonObject.optString("short_title");
			id = jsonObject.optString("id");
			title = jsonObject.optString("title");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("short_title", short_title);
		localItemObject.put("id", id);
		localItemObject.put("title", title);

		return localItemObject;
	}

}
