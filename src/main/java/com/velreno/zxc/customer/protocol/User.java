package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, saved locally; the JSON key "id" fills the USER_id column, so saving the
 * same user again updates its row.
 */
@Table(name = "USER")
public class User extends Model {
    @Column(name = "USER_id", unique = true)
    public long id;
    @Column(name = "name")
    public String name;
    @Column(name = "email")
    public String email;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "avatar")
    public String avatar;//头像

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            id = jsonObject.optLong("id");
            name = jsonObject.optString("name");
            email = jsonObject.optString("email");
            mobile = jsonObject.optString("mobile");
            avatar = jsonObject.optString("avatar");
        }
    }
}
