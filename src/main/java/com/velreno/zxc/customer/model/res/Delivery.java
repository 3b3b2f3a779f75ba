/*
 * Serializable address record used both for the member's receiver addresses and for an order's
 * delivery. Most fields are read-only; address, coordinates and the default flag also have
 * setters. area holds the structured region, and areaName its display text.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * A receiver address: consignee 收货人, areaName 地区名称, address 地址, isDefault 是否默认.
 * As an order's delivery, name and phone are those of the delivering shop.
 */
public class Delivery implements Serializable {
    /**
     * A fixed version keeps serialized deliveries readable across builds with compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String consignee;
    private String phone;
    private String areaName;
    private String address;
    /**
     * A nested Area object, which is also Serializable, so the whole record can be serialized.
     */
    private Area area;
    /**
     * Coordinates are plain doubles, so an unset position reads as 0, not null.
     */
    private double latitude;
    private double longitude;
    private boolean isDefault;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Area getArea() {
        return area;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Named getIsDefault rather than isDefault, to pair with setIsDefault.
     */
    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
