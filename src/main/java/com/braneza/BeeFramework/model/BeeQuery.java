package com.braneza.BeeFramework.model;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

/**
 * AQuery that sends relative URLs to the shop server. The server address is the system property
 * "shop.server".
 */
public class BeeQuery extends AQuery {
    public static final String SERVER_PROPERTY = "shop.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public BeeQuery(Context context) {
        super(context);
    }

    /**
     * The server address without a trailing slash.
     */
    public static String serviceUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The environment the app talks to, which is the server address.
     */
    public static String environment() {
        return serviceUrl();
    }

    /**
     * "a/b.jhtml" and "/a/b.jhtml" both go to serviceUrl() + "/a/b.jhtml". http and https URLs are
     * sent unchanged.
     */
    @Override
    public <K> AQuery ajax(AjaxCallback<K> callback) {
        String url = callback.getUrl();
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
            callback.url(serviceUrl() + (url.startsWith("/") ? "" : "/") + url);
        }
        return super.ajax(callback);
    }
}
