/*
 * Read-only record of a favourited product for list display, holding its image, name, selling
 * price and market price as separate doubles.
 */
package com.velreno.zxc.customer.model.res;

/**
 * A favourite product: id is the product id.
 */
public class Favorite {
    private long id;
    private String image;
    private String name;
    private double price;
    private double marketPrice;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }
}
