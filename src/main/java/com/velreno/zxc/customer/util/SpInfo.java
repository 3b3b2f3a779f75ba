/*
 * Reads and writes values in the app-private SharedPreferences file "userInfo" through the context
 * given at construction, reopening the preferences on each call. put stores only strings and
 * commits synchronously; a missing key reads back as null from getString and as -1 from getLong.
 */
package com.velreno.zxc.customer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences 工作类
 * 
 */

public class SpInfo {

    private Context mContext;

    @SuppressWarnings("unused")
    private SpInfo() {
        // private constructor;
    }

    public SpInfo(Context context) {
        mContext = context;
    }

    public void put(String key, String val) {
        SharedPreferences pref = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }

    public String getString(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        return sp.getString(key, null);
    }
    
    public long getLong(String key) {
        SharedPreferences sp = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        return sp.getLong(key, -1L);
    }

}
