/*
 * The text of one reply, held as a single content string.
 */
package com.velreno.zxc.customer.model.res;

public class Reply {
    private String content;

    public String getContent() {
        return content;
    }
}
