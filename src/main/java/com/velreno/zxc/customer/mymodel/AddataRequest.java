/*
 * Table-mapped request model with no fields of its own.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AddataRequest")
public class AddataRequest extends Model
{
	/**
	 * Reads nothing; the argument, even null, is ignored.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
	}
	
	/**
	 * Always returns a fresh empty object.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		return localItemObject;
	}
}
