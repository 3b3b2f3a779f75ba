/*
 * One cart line as read from a reply, pairing a Product with its quantity; it has no setters, so
 * it is not changed on the client.
 */
package com.velreno.zxc.customer.model.res;

/**
 * price: 小计
 */
public class CartItem {
    private long id;
    private double price;
    private int quantity;
    private Product product;

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public Product getProduct() {
        return product;
    }
}
