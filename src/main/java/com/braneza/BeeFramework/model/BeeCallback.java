package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxCallback;

import java.util.Map;

/**
 * AjaxCallback whose builder methods return BeeCallback, so cookies(Map) can end any chain.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

    @Override
    public BeeCallback<T> url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public BeeCallback<T> type(Class<T> type) {
        super.type(type);
        return this;
    }

    @Override
    public BeeCallback<T> params(Map<String, ?> params) {
        super.params(params);
        return this;
    }

    /**
     * Adds each entry as a request cookie. A null map adds none.
     */
    public BeeCallback<T> cookies(Map<String, String> cookies) {
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                cookie(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }
}
