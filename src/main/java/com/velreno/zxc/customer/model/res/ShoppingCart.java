/*
 * The cart's items and total price, both readable only; cartItems stays null until the object is
 * filled.
 */
package com.velreno.zxc.customer.model.res;

import java.util.List;

/**
 * price: 购物车总价
 */
public class ShoppingCart {
    private List<CartItem> cartItems;
    private double price;

    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public double getPrice() {
        return price;
    }
}
