/*
 * Serializable, read-only description of a coupon type, with its name, introduction, amount note
 * and usage period.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * beginDate, endDate: 使用起止时间 (ms, endDate 0 = 不限)
 * priceMemo: 金额说明
 */
public class Coupon implements Serializable {
    /**
     * A fixed version keeps serialized coupons readable across builds with compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String introduction;
    private String priceMemo;
    private long beginDate;
    private long endDate;

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPriceMemo() {
        return priceMemo;
    }

    public long getBeginDate() {
        return beginDate;
    }

    /**
     * Anyone comparing this with a time must treat 0 as open-ended before comparing.
     */
    public long getEndDate() {
        return endDate;
    }
}
