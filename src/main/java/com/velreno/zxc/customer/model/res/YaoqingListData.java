/*
 * Serializable holder for one listed user, with public fields and no accessors; id and createDate
 * read as 0 when never set.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

public class YaoqingListData implements Serializable{
    private static final long serialVersionUID = 1L;

    /**ID*/
    public int id;

    /**用户名*/
    public String username;

    /**电子邮箱*/
    public String email;

    /**昵称*/
    public String name;

    /**手机*/
    public String mobile;

    /**头像*/
    public String avatar;

    /**注册日期*/
    public long createDate;
}
