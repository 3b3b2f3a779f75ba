/*
 * Generic holder for one page of a list reply. fromJson parses the JSON into a ListDataType of the
 * given element class.
 */
package com.velreno.zxc.customer.model.res;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One page of a list reply: totalPages 总页数, content 本页内容
 */
public class ListDataType<T> {
    private int totalPages;
    private List<T> content;

    public static <T> ListDataType<T> fromJson(String json, Class<T> cls) {
        // getParameterized builds the type ListDataType<cls>, so Gson fills content with cls
        // objects and not generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(ListDataType.class, cls).getType());
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<T> getContent() {
        return content;
    }
}
