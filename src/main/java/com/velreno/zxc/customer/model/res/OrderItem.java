package com.velreno.zxc.customer.model.res;

import java.io.Serializable;

/**
 * One line of an order. id is kept as text: a number read through Object data may come back as
 * "12.0".
 */
public class OrderItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String fullName;
    private String thumbnail;
    private double price;
    private int quantity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
