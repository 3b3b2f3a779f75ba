/*
 * One page of Contents with its paging counters, converted to and from JSON. fromJson reads the
 * four counters with optInt, so a missing one becomes 0, then builds one Contents per array
 * element; toJson writes the counters and serialises every item in list order.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品内容
@Table(name = "Contentlist")
public class Contentlist extends Model
{
	@Column(name = "total") 
	public int total;//总条数
	@Column(name = "pageSize") 
	public int pageSize;//分页单页条数
	@Column(name = "pageNumber") 
	public int pageNumber;//本页页码
	@Column(name = "totalPages") 
	public int totalPages;//总页数
	/**
	 * Never null; fromJson appends to it, so parsing twice into one instance repeats the items.
	 */
	@Column(name = "content")
    public ArrayList<Contents> content = new ArrayList<Contents>();//内容
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			total = jsonObject.optInt("total");
			pageSize = jsonObject.optInt("pageSize");
			pageNumber = jsonObject.optInt("pageNumber");
			totalPages = jsonObject.optInt("totalPages");
			JSONArray subItemArray = jsonObject.optJSONArray("content");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// Throws JSONException if an element of content is not an object, and the
					// items parsed before it stay in the list.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					Contents subItem = new Contents();
					subItem.fromJson(subItemObject);
					content.add(subItem);
				}
			}
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("total", total);
		localItemObject.put("pageSize", pageSize);
		localItemObject.put("pageNumber", pageNumber);
		localItemObject.put("totalPages", totalPages);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < content.size(); i++) {
			Contents itemData = content.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Written even when the list is empty, as [].
		localItemObject.put("content", itemJSONArray);
		return localItemObject;
	}
}
