package com.velreno.zxc.customer.model.res;

/**
 * One balance change: type 类型, debit 支出, credit 收入, balance 变动后余额
 */
public class BalanceItem {
    private String type;
    private long createDate;
    private double balance;
    private double debit;
    private double credit;

    public String getType() {
        return type;
    }

    public long getCreateDate() {
        return createDate;
    }

    public double getBalance() {
        return balance;
    }

    public double getDebit() {
        return debit;
    }

    public double getCredit() {
        return credit;
    }
}
