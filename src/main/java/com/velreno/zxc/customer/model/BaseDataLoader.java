/*
 * Fetches JSON from a server through the BeeFramework ajax layer and turns the reply into a ResObj
 * for a caller-supplied callback. load picks a source by type, and only the server path sends a
 * request. Before sending, the stored JSESSIONID from SessionData is attached as a cookie, and any
 * JSESSIONID cookie in the reply is saved back, so consecutive calls share one server session.
 * Replies are parsed with Gson, post-processed by HttpTagDispatch according to the request tag,
 * and reported through loadComplete, or through loadFail when no JSON arrived.
 */
package com.velreno.zxc.customer.model;

import android.content.Context;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class BaseDataLoader extends BaseModel{

    /**
     * loadComplete gets the HTTP status code and the dispatched ResObj. This class always calls
     * loadFail with a null message.
     */
    public interface DataloaderCallback {
        public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj resObj);

        public void loadFail(HttpTagDispatch.HttpTag tag, String url, String retMsg);
    }

    /**
     * Source selectors for load. Values 2 and 3 are accepted but start no request and invoke no
     * callback.
     */
    public final static int LOAD_FROM_SRV = 1;
    public final static int LOAD_FROM_CACHE = 2;
    public final static int LOAD_FROM_SRV_AND_CACHE = 3;

    private Context mContext;
    private DataloaderCallback callback;

    public BaseDataLoader(DataloaderCallback callback, Context context) {
        super(context);
        this.callback = callback;
        mContext = context;
    }

    public void load(int loadType, final boolean showDialog,
                     final boolean needAuth,
                     final HttpTagDispatch.HttpTag tag,
                     final String url,
                     final Map<String, Object> param) {
        switch (loadType) {
            case LOAD_FROM_SRV:
                loadFrmSrv(showDialog, needAuth, tag, url, param);
                break;
            case LOAD_FROM_CACHE:
                break;
            case LOAD_FROM_SRV_AND_CACHE:
                break;
        }
    }

    protected void loadFrmSrv(final boolean showDialog,
                              final boolean needAuth,
                              final HttpTagDispatch.HttpTag tag,
                              final String url,
                              final Map<String, Object> param) {
        BeeCallback<JSONObject> beeCallback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The raw reply goes to the inherited BaseModel callback first, before session
                // capture and parsing.
                BaseDataLoader.this.callback(url, jo, status);
                //保存sessionid
                List<Cookie> cks = status.getCookies();
                // Each JSESSIONID cookie in the reply overwrites the stored one, and each setVal
                // rewrites the session file.
                if (cks != null) {
                    for (Cookie cookie : cks) {
                        if ("JSESSIONID".equals(cookie.getName())) {
                            SessionData.get().setVal("JSESSIONID", cookie.getValue());
                        }
                    }
                }
                // A null JSON body is reported as a failure with no message, and the status code
                // is not passed on.
                if (jo == null) {
                    if (BaseDataLoader.this.callback != null) {
                        BaseDataLoader.this.callback.loadFail(tag, url, null);
                    }
                } else {
                    String result = jo.toString();

                    Log.d("HttpUrl", url);
                    Log.d("HttpParams", param != null ? param.toString() : "");
                    Log.d("HttpResult", result);
                    Gson gson = new Gson();
                    // Gson maps the reply text onto ResObj. A null result is replaced below by an
                    // empty ResObj, so the dispatcher always receives an object.
                    ResObj resObj = gson.fromJson(result, ResObj.class);
                    try {
                        if (resObj == null)
                            resObj = new ResObj();
                        // The tag-specific dispatch may return a different ResObj. If it throws,
                        // the exception is printed and the Gson-parsed resObj is still delivered.
                        resObj = (ResObj) HttpTagDispatch.dispatch(tag, resObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (BaseDataLoader.this.callback != null) {
                        // status.getCode() is the HTTP code reported by the ajax layer, not a
                        // field of the JSON body.
                        BaseDataLoader.this.callback.loadComplete(tag, status.getCode(), url, resObj);
                    }
                }
            }
        };
        Map<String, String> cookies = new HashMap<String, String>();
        // If getVal throws, this initial value is kept and still sent as the cookie. If getVal
        // returns null, no cookie is added.
        Object sessionId = "";
        try {
            sessionId = SessionData.get().getVal("JSESSIONID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sessionId != null)
            cookies.put("JSESSIONID", sessionId + "");
        beeCallback.type(JSONObject.class).url(url).params(param).cookies(cookies);
        // With showDialog, the request runs with a progress dialog that shows the hold_on string
        // resource.
        if (showDialog) {
            MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
            aq.progress(pd.mDialog).ajax(beeCallback);
        } else
            aq.ajax(beeCallback);
    }
}
