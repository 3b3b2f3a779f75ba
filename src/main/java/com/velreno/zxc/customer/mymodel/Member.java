/*
 * User record mapped to a table, read from and written to JSON, with the JSON key id mapped to
 * Member_id.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Member")
public class Member extends Model {

	@Column(name = "Member_id")
	public String Member_id;
	@Column(name = "username")
	public String username;//用户名
	@Column(name = "email")
	public String email;//邮箱
	@Column(name = "name")
	public String name;//名称
	@Column(name = "mobile") 
	public String mobile;//手机
	@Column(name = "avatar")
	public String avatar;//头像
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		// Null input leaves every field unchanged; otherwise each missing key becomes an empty
		// string.
		if (jsonObject != null) {
			Member_id = jsonObject.optString("id");
			username = jsonObject.optString("username");
			email = jsonObject.optString("email");
			name = jsonObject.optString("name");
			mobile = jsonObject.optString("mobile");
			avatar = jsonObject.optString("avatar");
		}
	}
	
	/**
	 * JSONObject.put drops a key whose value is null, so a Member never parsed, with every field
	 * null, serialises as {}.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", Member_id);
		localItemObject.put("username", username);
		localItemObject.put("email", email);
		localItemObject.put("name", name);
		localItemObject.put("mobile", mobile);
		localItemObject.put("avatar", avatar);
		return localItemObject;
	}
}
