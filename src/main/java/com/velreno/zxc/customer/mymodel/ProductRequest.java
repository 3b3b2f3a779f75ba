/*
 * Request model carrying a product id and a SESSION, converted to and from JSON, with the product
 * id under the key id.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.velreno.zxc.customer.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

//产品请求
@Table(name = "ProductRequest")
public class ProductRequest extends Model
{
	@Column(name = "session")
	public SESSION session;//登录信息 
	@Column(name = "products_id")
	public String products_id;
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			products_id = jsonObject.optString("id");
			// A new SESSION is always assigned, built from the session object, or from null when
			// that key is missing.
			SESSION session = new SESSION();
			session.fromJson(jsonObject.optJSONObject("session"));
			this.session = session;
		}
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("id", products_id);
        
		// The session key is left out when no session is set, while id is put on every call and
		// disappears only when products_id is null.
		if (session != null) {
			localItemObject.put("session", session.toJson());
		}
        
		return localItemObject;
	}
}
