/*
 * Serializable, read-only shop record with contact details, address, picture and map coordinates.
 * Coordinates are doubles, so a shop without a position reads as 0. It has no setters; values come
 * only from parsing or deserializing.
 */
package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * A shop: areaName 地区名称, address 地址, avatar 门店图片, latitude/longitude 坐标
 */
public class FruitShop implements Serializable {
    /**
     * A fixed version keeps serialized shops readable across builds with compatible fields.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String phone;
    private String areaName;
    private String address;
    private String avatar;
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getAvatar() {
        return avatar;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
