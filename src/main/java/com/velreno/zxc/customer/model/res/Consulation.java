/*
 * Read-only record of one consultation, with its text, time, product and replies.
 */
package com.velreno.zxc.customer.model.res;

import java.util.List;

/**
 * The member's own consultation on a product, with its replies.
 */
public class Consulation {
    private String content;
    private long createDate;
    private List<Reply> replyConsultations;
    private Product product;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    /**
     * Returns the list itself, so changes made through it change this object.
     */
    public List<Reply> getReplyConsultations() {
        return replyConsultations;
    }

    public Product getProduct() {
        return product;
    }
}
