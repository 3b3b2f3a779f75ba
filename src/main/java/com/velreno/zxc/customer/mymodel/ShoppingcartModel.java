/*
 * Counts and adds cart items through the shop server, keeping the session cookie in step in both
 * directions, and can write a string to a cache file. Constructing with a Context records the
 * instance for getInstance and sets the package name and cache root that fileSave needs.
 * fetchGoods_num and fetchCart_add each send an asynchronous JSON request through aq, and their
 * callbacks parse the reply into a CartquantityResponse. On a "success" message the callbacks copy
 * the count into goods_num and pass the reply on through OnMessageResponse.
 */
package com.velreno.zxc.customer.mymodel;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.velreno.zxc.customer.http.SessionData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartModel extends BaseModel {

	/**
	 * Assigned only by the Context constructor, so getInstance returns the model most recently
	 * built with a Context; the no-arg constructor leaves it untouched.
	 */
	public static ShoppingcartModel instance;
	
	/**
	 * Cart item count from the last successful reply; a parsed reply with any other message type
	 * sets it to 0.
	 */
	public int goods_num = 0;
	
	public static ShoppingcartModel getInstance() {
		return instance;
	}
	
	public ShoppingcartModel() {
		super();
		
	}
	
	public ShoppingcartModel(Context context) {
		super(context);
		instance = this;
		pkName = mContext.getPackageName();
		// Cache root that fileSave extends with the package name, so fileSave depends on this
		// constructor having run.
		rootpath = context.getCacheDir() + "/GBShop/cache";
	}

	public void fetchGoods_num() {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					CartquantityResponse response = new CartquantityResponse();
					response.fromJson(jo);
					if (jo != null) {
						// Only this branch notifies listeners via OnMessageResponse, so a failed
						// count resets goods_num silently.
						if("success".equals(response.message.type)){
							goods_num = response.data;
							OnMessageResponse(url, jo, status);
						} else {
							goods_num = 0;
						}
					}
				} catch (JSONException e) {

				}
				// keep the session id returned by the server
				List<Cookie> cks = status.getCookies();
				if (cks != null) {
					for (Cookie cookie : cks) {
						if ("JSESSIONID".equals(cookie.getName())) {
							SessionData.get().setVal("JSESSIONID", cookie.getValue());
						}
					}
				}
			}
		};
		Map<String, String> cookies = new HashMap<String, String>();
		// Starts as an empty string, so if getVal throws, a JSESSIONID cookie with value "" is
		// still sent; only a null return from getVal leaves the cookie out.
		Object val = "";
		try {
			val = SessionData.get().getVal("JSESSIONID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(val != null){
			cookies.put("JSESSIONID", "" + val);
		}
		cb.url("cart/quantity.jhtml").type(JSONObject.class).cookies(cookies);
		aq.ajax(cb);
	}
	
	/**
	 * Sends the stored session cookie and keeps the one the reply sets. On success it also copies
	 * the server message into content.
	 */
	public void fetchCart_add(int id,int quantity) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					CartquantityResponse response = new CartquantityResponse();
					response.fromJson(jo);
					if (jo != null) {
						if("success".equals(response.message.type)){
							goods_num = response.data;
							// content changes only on success, so after a failed add it still
							// holds the previous message.
							content = response.message.content;
							OnMessageResponse(url, jo, status);
						} else {
							goods_num = 0;
						}
					}
				} catch (JSONException e) {

				}
				keepSession(status);
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("quantity", quantity);
		cb.url("cart/add.jhtml").type(JSONObject.class).params(params).cookies(sessionCookies());
		aq.ajax(cb);
	}

	/**
	 * Intentionally empty; both replies are handled inside their own callbacks.
	 */
	protected void done(String url, JSONObject jo, AjaxStatus status) {
		
	}
	
	
	public String content;
	public String web;
	public String rootpath;
	String pkName;
	private PrintStream ps=null;
	
	/**
	 * Writes result as the whole content of <rootpath>/<package name>/<name>.dat, so a name of
	 * "cart" gives cart.dat there and replaces any earlier content. mkdirs creates missing parent
	 * folders first. A failure to open or close the file is only printed and does not propagate to
	 * the caller.
	 */
	public void fileSave(String result,String name) {
		String path = rootpath + "/" + pkName;
		File filePath = new File(path);
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		File file = new File(filePath + "/" + name + ".dat");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			ps = new PrintStream(fos);
			ps.print(result);// 往文件里写入字符串
			ps.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   
	}

}
