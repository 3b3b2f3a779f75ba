/*
 * Holds the login session's two ids, read from and written back to JSON with the same keys.
 */
package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

// 登录信息: uid 用户id, sid 会话id
@Table(name = "SESSION")
public class SESSION extends Model {
    @Column(name = "uid")
    public String uid;
    @Column(name = "sid")
    public String sid;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing keys become empty strings through optString, so after fromJson neither field
            // is null.
            uid = jsonObject.optString("uid");
            sid = jsonObject.optString("sid");
        }
    }

    /**
     * org.json's put with a null value removes the key, so a session whose fields were never set
     * gives {} rather than null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        return localItemObject;
    }
}
