/*
 * One content entry with a score, text, visibility flag, member and product, converted to and from
 * JSON.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Contents")
public class Contents extends Model {


	@Column(name = "Content_id")
	public String Content_id;
	@Column(name = "score")
	public double score;
	@Column(name = "content")
	public String content; //内容
	@Column(name = "isShow")
	public boolean isShow; //是否显示
	@Column(name = "member")
	public Member member; //会员
	@Column(name = "products")
	public Products products;//商品
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			Content_id = jsonObject.optString("id");
			// optDouble yields NaN when score is missing or not numeric, and JSONObject.put
			// rejects NaN, so toJson on such an entry throws JSONException.
			score = jsonObject.optDouble("score");
			content = jsonObject.optString("content");
			isShow = jsonObject.optBoolean("isShow");
			
			// Member and Products are always created, so neither is null after parsing; a missing
			// member key leaves a Member whose fields stay null.
			member = new Member();
			member.fromJson(jsonObject.optJSONObject("member"));
			
			products = new Products();
			// The JSON key is product while the field is products; toJson writes it back under
			// product.
			products.fromJson(jsonObject.optJSONObject("product"));
			
		
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", Content_id);
		localItemObject.put("score", score);
		localItemObject.put("content", content);
		localItemObject.put("isShow", isShow);
		if (member!=null) {
			localItemObject.put("member", member.toJson());
		}
		if (products!=null) {
			localItemObject.put("product", products.toJson());
		}
		
		return localItemObject;
	}
}
