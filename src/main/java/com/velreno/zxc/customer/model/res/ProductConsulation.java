package com.velreno.zxc.customer.model.res;

import java.util.List;

/**
 * A consultation or a review of one product by a member; score is the review's rating.
 */
public class ProductConsulation {
    private Member member;
    private long createDate;
    private String content;
    private float score;
    private List<Reply> replyConsultations;

    public Member getMember() {
        return member;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public List<Reply> getReplyConsultations() {
        return replyConsultations;
    }
}
