/*
 * Holds one specification option, such as a named value with an image, and converts it to and from
 * JSON with the same four keys. It serves as the nested element type inside Siblings and
 * Specifications.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "SpecificationValues")
public class SpecificationValues extends Model{
	
	@Column(name = "SpecificationValues_id")
	public String SpecificationValues_id;
	/**
	 * The JSON key "order" is stored in the column "order_id".
	 */
	@Column(name = "order_id")
	public String order;
	@Column(name = "name")
	public String name;
	@Column(name = "image")
	public String image;
	
	public void fromJson(JSONObject jsonObject) throws JSONException 
	{
		if (jsonObject == null)
			return;
		
		// JSON "id" fills this field; absent keys leave "".
		SpecificationValues_id = jsonObject.optString("id");
		order = jsonObject.optString("order");
		name = jsonObject.optString("name");
		image = jsonObject.optString("image");
	}
	
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", SpecificationValues_id);
		localItemObject.put("order", order);					
		localItemObject.put("name", name);	
		localItemObject.put("image", image);				
		return localItemObject;
	}
}
