/*
 * A base for network models. It holds a BeeQuery and a context, keeps a duplicate-free list of
 * BusinessResponse listeners, and passes each OnMessageResponse to them in the order they were
 * added. callback reads a reply's "message" object. A null reply shows a busy toast. Type "login"
 * clears user_id and then either opens Login or broadcasts auto-login, depending on whether a
 * phone number and password are stored. Type "error" shows a toast with the content. Static
 * helpers read and store JSESSIONID in SessionData so requests carry the session cookie.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.http.SessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements BusinessResponse {
    /**
     * The action name is built from BaseActivity's class name. It is broadcast when the user must
     * log in by hand.
     */
    public static final String LOGIN_BROADCAST =
            BaseActivity.class.getName() + ".LOGIN_BROADCAST";

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	protected BeeQuery aq;
	protected Context mContext;
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<>();
	
	/**
	 * This leaves aq and mContext null, while callback's toasts and broadcasts use mContext.
	 */
	public BaseModel(){
	}

	public BaseModel(Context context) {
		this.aq = new BeeQuery(context);
		this.mContext = context;
	}
	
	/**
	 * Empty hooks that subclasses may override.
	 */
	protected void saveCache() {}
	protected void cleanCache() {}
	
	public void addResponseListener(BusinessResponse listener){
		// contains compares with equals, so adding the same listener twice still notifies it only
		// once.
		if(!businessResponseArrayList.contains(listener)){
			businessResponseArrayList.add(listener);
		}
	}
	
	public void removeResponseListener(BusinessResponse listener){
		businessResponseArrayList.remove(listener);
	}
	
	public void callback(String url, JSONObject jo, AjaxStatus status) {
		// A null reply is treated as the server being busy.
		if(jo == null){
			ToastView toast = new ToastView(mContext, "服务器繁忙，请稍后再试");
	        toast.setGravity(Gravity.CENTER, 0, 0);
	        toast.show();
		}
		else {
			// A missing "message", "type" or "content" throws JSONException, which is printed, so
			// nothing is shown. Types other than login and error are ignored.
			try {
				JSONObject json = jo.getJSONObject("message");
				String type = json.getString("type");
				if ("login".equals(type)) {
					SessionData.get().setVal("user_id", "");

					String phoneNumber = (String) SessionData.get().getVal("phone_number");
					String pwd = (String) SessionData.get().getVal("password");
					// With both a phone number and a password stored, ACTION_AUTO_LOGIN lets the
					// main activity log in again. Otherwise LOGIN_BROADCAST is sent and Login
					// opens with autologin false.
					if(TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd)) {
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LOGIN_BROADCAST));
						Intent intent = new Intent(mContext, Login.class);
						intent.putExtra("autologin", false);
						mContext.startActivity(intent);
					} else {
						LocalBroadcastManager.getInstance(mContext)
								.sendBroadcast(new Intent(GBShopMainActivity.ACTION_AUTO_LOGIN));
					}
				} else if ("error".equals(type)) {
					ToastView toast = new ToastView(mContext, json.getString("content"));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
    	}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A JSONException from one listener stops the loop, and later listeners are skipped.
		// Adding or removing a listener during the loop throws ConcurrentModificationException.
		for(BusinessResponse listener:businessResponseArrayList){
			listener.OnMessageResponse(url, jo, status);
    	}
	}

	/** The stored JSESSIONID as a request cookie; none while no session id is stored. */
	protected static Map<String, String> sessionCookies() {
		// A new map is built on each call. A failure to read SessionData is printed and treated as
		// having no session.
		Map<String, String> cookies = new HashMap<String, String>();
		Object val = null;
		try {
			val = SessionData.get().getVal("JSESSIONID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (val != null) {
			cookies.put("JSESSIONID", "" + val);
		}
		return cookies;
	}

	/** Keeps the JSESSIONID that a reply sets, as the session for later requests. */
	protected static void keepSession(AjaxStatus status) {
		// A null cookie list stores nothing. If a reply sets several JSESSIONID cookies, the last
		// one is kept.
		List<Cookie> cks = status.getCookies();
		if (cks != null) {
			for (Cookie cookie : cks) {
				if ("JSESSIONID".equals(cookie.getName())) {
					SessionData.get().setVal("JSESSIONID", cookie.getValue());
				}
			}
		}
	}
}
