/*
 * Serializable holder with public string fields for an invitation code, its introduction and share
 * content, read and written directly without accessors.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

public class YaoqingCode implements Serializable{

    private static final long serialVersionUID = 1L;

    /**邀请码*/
    public String invateCode;

    /**简介*/
    public String introduction;

    /**分享内容*/
    public String share_content;

    /**分享图标*/
    public String share_icon;

    /**分享的链接*/
    public String share_url;
}
