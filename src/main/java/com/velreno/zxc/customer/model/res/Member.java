/*
 * Serializable, read-only member profile with name, rank, balance and points.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * rank: 会员等级名称
 * balance: 余额
 * point: 积分
 */
public class Member implements Serializable {
    /**
     * A fixed version keeps serialized members readable across builds with compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String rank;
    private double balance;
    private int point;

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public double getBalance() {
        return balance;
    }

    public int getPoint() {
        return point;
    }
}
