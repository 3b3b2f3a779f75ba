/*
 * Maps one sibling product JSON object onto persisted columns and back. fromJson reads the flat
 * fields, then builds a SpecificationValues for each element of the "specificationValues" array.
 * toJson writes the same keys and rebuilds that array from the list.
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
 * Same table name as Specifications, so both classes map to the "Products" table.
 */
@Table(name = "Products")
public class Siblings extends Model {
	@Column(name = "siblings_id")
	public String siblings_id;
	@Column(name = "sn")
	public String sn;
	@Column(name = "name")
	public String name;
	@Column(name = "fullName")
	public String fullName;				
	@Column(name = "shortName")
	public String shortName;
	@Column(name = "price")
	public double price;		
	@Column(name = "marketPrice")
	public double marketPrice;		
	@Column(name = "image")
	public String image;
	@Column(name = "unit")
	public String unit;
	@Column(name = "isGift")
	public boolean isGift;
	@Column(name = "specificationValues")
	public ArrayList<SpecificationValues> specificationValues = new ArrayList<SpecificationValues>();
	
	/**
	 * Absent keys become "" for strings, NaN for the two prices and false for isGift, per
	 * org.json's opt methods. Parsed entries are appended to the existing list, so parsing into
	 * the same object twice lists each entry twice.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException 
	{
		if (jsonObject == null)
			return;
		siblings_id = jsonObject.optString("id");
		sn = jsonObject.optString("sn");
		name = jsonObject.optString("name");
		fullName = jsonObject.optString("fullName");				
		shortName = jsonObject.optString("shortName");
		price = jsonObject.optDouble("price");	
		marketPrice = jsonObject.optDouble("marketPrice");	
		image = jsonObject.optString("image");
		unit = jsonObject.optString("unit");
		isGift = jsonObject.optBoolean("isGift");
		
		// optJSONArray gives null when the key is missing or not an array, which skips the loop;
		// an element that is not an object makes getJSONObject throw JSONException.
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
	 * The JSON key "id" carries siblings_id. The array is always written, empty when the list is.
	 * org.json rejects NaN doubles, so after parsing input without a price this throws
	 * JSONException.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();
		localItemObject.put("id", siblings_id);
		localItemObject.put("sn", sn);					
		localItemObject.put("name", name);	
		localItemObject.put("fullName", fullName);				
		localItemObject.put("shortName", shortName);
		localItemObject.put("price", price);	
		localItemObject.put("marketPrice", marketPrice);	
		localItemObject.put("image", image);
		localItemObject.put("unit", unit);	
		localItemObject.put("isGift", isGift);
		for (int i = 0; i < specificationValues.size(); i++) {
			SpecificationValues itemData = specificationValues.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("specificationValues", itemJSONArray);
		return localItemObject;
	}
}
