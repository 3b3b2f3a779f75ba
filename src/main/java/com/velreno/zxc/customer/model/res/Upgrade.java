/*
 * An app update notice with its text and package location; it is Serializable with a fixed version
 * id so a saved copy stays readable.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * content: 升级说明
 * path: 安装包地址
 */
public class Upgrade implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String path;

    public String getContent() {
        return content;
    }

    public String getPath() {
        return path;
    }
}
