/*
 * The data field is an untyped Object, so callers cast or convert it; setData lets them replace it
 * with the converted value.
 */
package com.velreno.zxc.customer.model.res;

/**
 * The envelope of every reply: {"message":{...},"data":...}.
 */
public class ResObj {
    private Message message;
    private Object data;

    public Message getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
