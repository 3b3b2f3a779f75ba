package com.velreno.zxc.customer.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

// 登录请求; the sign-in sends its username and enPassword as form parameters
@Table(name = "usersigninRequest")
public class usersigninRequest extends Model {
}
