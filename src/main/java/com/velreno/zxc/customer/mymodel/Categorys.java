/*
 * Tree node for a product category that converts itself to and from JSON, recursing into its
 * children both ways. fromJson fills the scalar fields, then builds one new node per element of
 * the children array; toJson writes the same keys back and nests each child's JSON. The JSON key
 * id maps to categorys_id, and order is stored in column order_id.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品分类
@Table(name = "Category_children")
public class Categorys extends Model
{
	@Column(name = "categorys_id") //id
	public String categorys_id;
	@Column(name = "order_id") //排序号
	public String order;
	@Column(name = "name") //名称
	public String name;
	@Column(name = "seoTitle") //网页标题
	public String seoTitle;
	@Column(name = "seoKeywords") //网页关键词
	public String seoKeywords;
	@Column(name = "seoDescription") //网页描述
	public String seoDescription;
	@Column(name = "treePath") //树路径
	public String treePath;
	@Column(name = "grade") //层级
	public String grade;
	/**
	 * Starts as an empty list, never null, so toJson can loop over it without a check.
	 */
	@Column(name = "children") //子分类
	public ArrayList<Categorys> children = new ArrayList<Categorys>();//子分类
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			
			// Missing keys become empty strings through optString, so every scalar field is
			// non-null after a non-null input.
			categorys_id = jsonObject.optString("id");
			order = jsonObject.optString("order");
			name = jsonObject.optString("name");
			seoTitle = jsonObject.optString("seoTitle");
			seoKeywords = jsonObject.optString("seoKeywords");
			seoDescription = jsonObject.optString("seoDescription");
			treePath = jsonObject.optString("treePath");
			grade = jsonObject.optString("grade");
			
			// Children are appended, not replaced, so calling fromJson twice on one node lists
			// each child twice. Each array element must be an object, or getJSONObject throws
			// JSONException.
			JSONArray subItemArray = jsonObject.optJSONArray("children");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					Categorys subItem = new Categorys();
					subItem.fromJson(subItemObject);
					children.add(subItem);
				}
			}
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localItemJSONArray = new JSONArray();
		localItemObject.put("id", categorys_id);
		localItemObject.put("order", order);
		localItemObject.put("name", name);
		localItemObject.put("seoTitle", seoTitle);
		localItemObject.put("seoKeywords", seoKeywords);
		localItemObject.put("seoDescription", seoDescription);
		localItemObject.put("treePath", treePath);
		localItemObject.put("grade", grade);
        for (int i = 0; i < children.size(); i++) {
			Categorys itemData = children.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			localItemJSONArray.put(itemJSONObject);
		}
		// Always written, even when there are no children, in which case the output holds children
		// as [].
		localItemObject.put("children", localItemJSONArray);
        
		return localItemObject;
	}
}
