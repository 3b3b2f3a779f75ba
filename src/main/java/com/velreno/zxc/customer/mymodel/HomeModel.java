/*
 * One private fetch routine serves all three public fetch methods: the path is both the request
 * URL and the key the callback uses to pick which list to rebuild. Each reply first passes through
 * BaseModel's callback, then its message is parsed. The three requests are independent and may
 * complete in any order.
 */
package com.velreno.zxc.customer.mymodel;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.velreno.zxc.customer.protocol.AD;
import com.velreno.zxc.customer.protocol.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home tab: the banner ads, the category row and the tag rows. Each list is replaced by
 * a successful reply, and OnMessageResponse is called only when the message type is "success".
 */
public class HomeModel extends BaseModel {

    /**
     * The screen reads these lists after OnMessageResponse. They are cleared only by a successful
     * reply, so a failed fetch keeps the last data.
     */
    public ArrayList<AD> adList = new ArrayList<AD>();
    public ArrayList<Categorys> categoryList = new ArrayList<Categorys>();
    public ArrayList<TAGS> tagsList = new ArrayList<TAGS>();

    public HomeModel(Context context) {
        super(context);
    }

    public void fetchAds() {
        fetch(ApiUrls.HOME_AD);
    }

    public void fetchCategory() {
        fetch(ApiUrls.HOME_CATEGORY);
    }

    public void fetchTags() {
        fetch(ApiUrls.HOME_TAGS);
    }

    /**
     * The path is final so the anonymous callback can read it when the reply arrives.
     */
    private void fetch(final String path) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // BaseModel's handling runs for every reply, including a null body, before any of
                // the early returns below.
                HomeModel.this.callback(url, jo, status);
                // A null body, such as after a network failure, or one with no message object
                // stops here without notifying listeners.
                if (jo == null || jo.optJSONObject("message") == null) {
                    return;
                }
                try {
                    Messages message = new Messages();
                    message.fromJson(jo.optJSONObject("message"));
                    if ("success".equals(message.type)) {
                        // A missing or non-array data leaves the list empty.
                        JSONArray data = jo.optJSONArray("data");
                        if (data == null) {
                            data = new JSONArray();
                        }
                        // Any path that is neither the ad path nor the category path falls through
                        // to the tags branch, so a new path passed to fetch would be parsed as
                        // TAGS.
                        if (ApiUrls.HOME_AD.equals(path)) {
                            adList.clear();
                            // If data holds three objects, adList ends with three ads. A
                            // non-object element makes getJSONObject throw, so the list stays
                            // partly rebuilt and OnMessageResponse is skipped.
                            for (int i = 0; i < data.length(); i++) {
                                AD ad = new AD();
                                ad.fromJson(data.getJSONObject(i));
                                adList.add(ad);
                            }
                        } else if (ApiUrls.HOME_CATEGORY.equals(path)) {
                            categoryList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                Categorys category = new Categorys();
                                category.fromJson(data.getJSONObject(i));
                                categoryList.add(category);
                            }
                        } else {
                            tagsList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                TAGS tag = new TAGS();
                                tag.fromJson(data.getJSONObject(i));
                                tagsList.add(tag);
                            }
                        }
                        // This runs only after the chosen list is rebuilt, so listeners see the
                        // new content.
                        HomeModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                }
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        cb.url(path).type(JSONObject.class).params(params);
        // aq comes from BaseModel and the call is asynchronous; fetch returns before the reply
        // arrives.
        aq.ajax(cb);
    }
}
