package com.velreno.zxc.customer.model.res;

import java.util.List;

/**
 * A help category: name 分类名称, articles 文章列表
 */
public class HelpContent {
    private String name;
    private List<Article> articles;

    public String getName() {
        return name;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
