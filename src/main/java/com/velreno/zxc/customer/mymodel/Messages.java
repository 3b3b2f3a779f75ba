package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class Messages extends Model
{
    public static enum Type {
        /**
         * 成功
         */
        success,

        /**
         * 警告
         */
        warn,

        /**
         * 错误
         */
        error
    }
    @Deprecated
    @Column(name = "type")
    public String type; 

    @Column(name = "newtype")
    public Type newType;

    @Column(name = "content")
    public String content; //错误描述
	
	/**
	 * Null input is ignored. "type" must be exactly success, warn or error; any other value,
	 * including a missing key, makes valueOf throw IllegalArgumentException.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null)
			return;
		type = jsonObject.optString("type");
		newType = Type.valueOf(jsonObject.optString("type"));
		content = jsonObject.optString("content");	
	}
	
	/**
	 * Only the deprecated string type and content are written; newType is not serialized.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("type", type);
		localItemObject.put("content", content);
		return localItemObject;
	}
}
