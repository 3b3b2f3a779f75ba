/*
 * Keeps one shared holder for the shop's app settings. getInstance creates it once an application
 * context exists, and on every call while config is still null it sends another request to
 * config/android.jhtml. A reply sets config only if its message type is "success" and its data
 * parses.
 */
package com.velreno.zxc.customer.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;
import com.velreno.zxc.customer.protocol.CONFIG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop's app settings (share text, image and link). getInstance() starts loading them
 * while none have arrived; config stays null until a successful reply does. Without an
 * application there is no instance.
 */
public class ConfigModel {
    private static ConfigModel instance;

    public CONFIG config;

    /**
     * Synchronized so concurrent first calls create only one instance; config itself is set later,
     * in the request callback.
     */
    public static synchronized ConfigModel getInstance() {
        if (instance == null) {
            Context context = BeeFrameworkApp.getInstance();
            if (context == null) {
                return null;
            }
            instance = new ConfigModel();
        }
        if (instance.config == null) {
            instance.fetchConfig(BeeFrameworkApp.getInstance());
        }
        return instance;
    }

    private void fetchConfig(Context context) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // With no JSON reply, config stays null, so the next getInstance call asks again.
                if (jo == null) {
                    return;
                }
                JSONObject message = jo.optJSONObject("message");
                if (message != null && "success".equals(message.optString("type"))) {
                    try {
                        // Parsing goes into a new object that is assigned only after fromJson
                        // succeeds, so a parse failure leaves config unchanged.
                        CONFIG loaded = new CONFIG();
                        loaded.fromJson(jo.optJSONObject("data"));
                        config = loaded;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        cb.url("config/android.jhtml").type(JSONObject.class);
        new BeeQuery(context).ajax(cb);
    }
}
