package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.velreno.zxc.customer.mymodel.Messages;

import org.json.JSONException;
import org.json.JSONObject;

// 登录响应: message 状态, data 用户
@Table(name = "UserSignInResponse")
public class UserSignInResponse extends Model {
    @Column(name = "message")
    public Messages message;
    @Column(name = "user")
    public User user;

    /**
     * A null argument leaves both fields unchanged; otherwise the user is read from "data".
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Messages message = new Messages();
            message.fromJson(jsonObject.optJSONObject("message"));
            this.message = message;
            User user = new User();
            user.fromJson(jsonObject.optJSONObject("data"));
            this.user = user;
        }
    }
}
