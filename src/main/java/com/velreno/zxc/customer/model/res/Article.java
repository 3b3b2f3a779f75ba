/*
 * Read-only article record; MyWebActivity loads its content into a WebView as HTML.
 */
package com.velreno.zxc.customer.model.res;

/**
 * content: 文章内容 (html)
 */
public class Article {
    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
