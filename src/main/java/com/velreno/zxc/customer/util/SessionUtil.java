/*
 * Checks login by looking for a non-empty "user_id" in the SessionData store, and can clear that
 * store.
 */
package com.velreno.zxc.customer.util;

import android.text.TextUtils;

import com.velreno.zxc.customer.http.SessionData;

/**
 * 认证类
 */
public class SessionUtil {
	/**
	 * 登录认证
	 * 
	 * @return
	 */
	public static boolean loginCheck(){
		String userId = "";
		try {
			// Any exception from the lookup or the cast is printed and leaves userId empty, so the
			// check then returns false.
			userId = (String) SessionData.get().getVal("user_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(userId)){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 清空会话信息
	 */
	public static void clearSession(){
		SessionData.get().clear();
	}
	
}
