/*
 * Describes one product specification and its selectable values, converting to and from JSON.
 * fromJson fills the flat fields and appends one parsed SpecificationValues per element of the
 * "specificationValues" array. toJson emits the same keys and always includes that array, empty
 * when no values are held.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the "Products" table name with Siblings.
 */
@Table(name = "Products")
public class Specifications extends Model 
{
	@Column(name = "specifications_id")
	public String specifications_id;
	/**
	 * JSON "order" is kept as a string in the column "order_id".
	 */
	@Column(name = "order_id")
	public String order;
	@Column(name = "name")
	public String name;
	@Column(name = "type")
	public String type;
	@Column(name = "memo")
	public String memo;
	@Column(name = "specificationValues")
	public ArrayList<SpecificationValues> specificationValues = new ArrayList<SpecificationValues>();
	
	
	public void fromJson(JSONObject jsonObject) throws JSONException 
	{
		if (jsonObject == null)
			return;
		specifications_id = jsonObject.optString("id");
		order = jsonObject.optString("order");
		name = jsonObject.optString("name");
		type = jsonObject.optString("type");				
		memo = jsonObject.optString("memo");
		
		// A missing or non-array value leaves the list as it was. Entries are appended, so a
		// second fromJson on this object doubles the list.
		JSONArray subItemArray = jsonObject.optJSONArray("specificationValues");
		if(subItemArray != null){
			for (int i = 0; i < subItemArray.length(); i++) {
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				SpecificationValues subItem = new SpecificationValues();
				subItem.fromJson(subItemObject);
				specificationValues.add(subItem);
			}
		}
	}
	
	
	/**
	 * The JSON "id" key carries specifications_id, matching what fromJson reads.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("id", specifications_id);
		localItemObject.put("order", order);					
		localItemObject.put("name", name);	
		localItemObject.put("type", type);				
		localItemObject.put("memo", memo);
		for (int i = 0; i < specificationValues.size(); i++) {
			SpecificationValues itemData = specificationValues.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("specificationValues", itemJSONArray);
		return localItemObject;
	}
}
