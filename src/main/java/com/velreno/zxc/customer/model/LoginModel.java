/*
 * Submits a username and encoded password to the login endpoint and records the outcome. The reply
 * handler saves the JSESSIONID and username cookies into both SpInfo and the SessionData file
 * store, then passes the reply to the inherited callback. It then parses the reply into
 * UserSignInResponse. On a success message type, it saves the User and copies its fields into the
 * userInfo shared preferences. For any non-null reply it then calls OnMessageResponse.
 */
package com.velreno.zxc.customer.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.mymodel.Messages;
import com.velreno.zxc.customer.protocol.User;
import com.velreno.zxc.customer.protocol.UserSignInResponse;
import com.velreno.zxc.customer.util.SpInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {
    //用户登录成功后相应信息的使用模型
    public Messages messages;
    //登录后用户信息
    private SharedPreferences shared;
    /**
     * Opened once in the constructor and reused for every successful login. Edits take effect only
     * when commit runs.
     */
    private SharedPreferences.Editor editor;
    private Context mContext;

    public LoginModel(Context context) {
        super(context);
        //保存usermodel
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        this.mContext = context;
    }

    //用户登录不需要cookie的时候
    public void login(String username, String enPassword) {
        // Passes null cookies through to the request unchanged.
        login(username, enPassword, null);
    }

    //用户登录，用户需要cookie作为校验时
    public void login(String username, String enPassword, Map<String, String> cookies) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                //cookie 序列化
                SpInfo spInfo = new SpInfo(mContext);

                //保存cookie信息
                List<Cookie> cks = status.getCookies();
                // Cookies are stored before parsing, so they are kept even when the login fails or
                // parsing throws.
                if (cks != null) {
                    for (Cookie cookie : cks) {
                        if ("JSESSIONID".equals(cookie.getName())) {
                            spInfo.put("JSESSIONID", cookie.getValue());
                            SessionData.get().setVal("JSESSIONID", cookie.getValue());
                        }
                        // The username cookie goes into the same two stores under the key
                        // username.
                        if ("username".equals(cookie.getName())) {
                            spInfo.put("username", cookie.getValue());
                            SessionData.get().setVal("username", cookie.getValue());
                        }
                    }
                }
                // The inherited callback runs after cookie capture and before parsing.
                LoginModel.this.callback(url, jo, status);
                try {

                    //数据解析至本地数据模型
                    UserSignInResponse postResponse = new UserSignInResponse();
                    postResponse.fromJson(jo);
                    messages = postResponse.message;
                    //messages--定义用户登录成功后所使用的数据模型
                    if (jo != null) {
                        // Only a success type persists user data. Other message types still reach
                        // OnMessageResponse below.
                        if (messages.newType == Messages.Type.success) {//登录成功即存储相关信息
                            User user = postResponse.user;
                            user.save();
                            //保存模型
                            editor.putLong("id", user.id);
                            // Both the username and name entries hold user.name.
                            editor.putString("username", user.name);
                            editor.putString("email", user.email);
                            editor.putString("name", user.name);
                            editor.putString("mobile", user.mobile);
                            editor.putString("url_head_portrait", user.avatar);
                            // commit writes the queued edits synchronously.
                            editor.commit();
                        }
                        // Runs for any non-null reply, after any preference save.
                        LoginModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();

        params.put("enPassword", enPassword);
        params.put("username", username);
        // cookies may be null when the two-argument login was used.
        cb.url("login/submit.jhtml").type(JSONObject.class).params(params).cookies(cookies);
        // A progress dialog is always shown during login, whereas in BaseDataLoader it is
        // optional.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
}
