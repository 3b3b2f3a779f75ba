/*
 * One product image record holding a title, four image sizes, a sort value, an upload path and an
 * empty flag, copied one-to-one to and from JSON.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ProductImages")
public class ProductImages extends Model{

	@Column(name = "title") //标题
	public String title;//标题
	@Column(name = "source") //原图
	public String source;//原图
	@Column(name = "large") //大图
	public String large;//大图
	@Column(name = "medium") //中图
	public String medium;//中图
	@Column(name = "thumbnail") //缩略图
	public String thumbnail;//缩略图
	/**
	 * Stored in column order_id but read and written under the JSON key order.
	 */
	@Column(name = "order_id") //排序
	public String order;//排序
	@Column(name = "file") //上传文件路径
	public String file;//上传文件路径
	@Column(name = "empty")
	public boolean empty;//是否为空
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Null input changes nothing; otherwise missing strings become empty and a missing empty
		// flag becomes false.
		if (jsonObject != null) {
			title = jsonObject.optString("title");
			source = jsonObject.optString("source");
			large = jsonObject.optString("large");
			medium = jsonObject.optString("medium");
			thumbnail = jsonObject.optString("thumbnail");
			order = jsonObject.optString("order");
			file = jsonObject.optString("file");
			empty = jsonObject.optBoolean("empty");
		
		}
	}
	
	/**
	 * Mirrors fromJson key for key, so a parsed image writes back the same keys; a field that is
	 * still null is left out because put removes null values.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("title", title);
		localItemObject.put("source", source);
		localItemObject.put("large", large);
		localItemObject.put("medium", medium);
		localItemObject.put("thumbnail", thumbnail);
		localItemObject.put("order", order);
		localItemObject.put("file", file);
		localItemObject.put("empty", empty);
        
		return localItemObject;
	}
}
