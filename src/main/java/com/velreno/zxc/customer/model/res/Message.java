package com.velreno.zxc.customer.model.res;

/**
 * type: success, error, warn or login
 * content: 提示内容
 */
public class Message {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
