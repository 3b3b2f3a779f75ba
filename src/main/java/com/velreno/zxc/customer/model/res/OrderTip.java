/*
 * The counts of a member's orders in five states, each an int that reads 0 when never set.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * Order counts by state: 待付款, 待发货, 预订, 已完成, 已发货
 */
public class OrderTip implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The names keep their underscores, and so do the getters, so the properties are await_pay and
     * await_ship.
     */
    private int await_pay;
    private int await_ship;
    private int booking;
    private int finished;
    private int shipped;

    public int getAwait_pay() {
        return await_pay;
    }

    public int getAwait_ship() {
        return await_ship;
    }

    public int getBooking() {
        return booking;
    }

    public int getFinished() {
        return finished;
    }

    public int getShipped() {
        return shipped;
    }
}
