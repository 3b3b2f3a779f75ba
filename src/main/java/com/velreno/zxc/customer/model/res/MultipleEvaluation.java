package com.velreno.zxc.customer.model.res;

/**
 * One review sent for an order item: id 订单项id, content 评价内容, score 评分
 */
public class MultipleEvaluation {
    private String id;
    private String content;
    private int score;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
