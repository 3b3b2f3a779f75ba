package com.velreno.zxc.customer.model.res;

/**
 * The result of one shake: type 结果类型, message 结果说明
 */
public class Shake {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
