package com.velreno.zxc.customer.model.res;

/**
 * A payment plugin: id 插件id (e.g. alipayDirectPlugin), paymentName 名称, description 描述, logo 图标
 */
public class Paymethod {
    private String id;
    private String paymentName;
    private String description;
    private String logo;

    public String getId() {
        return id;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }
}
