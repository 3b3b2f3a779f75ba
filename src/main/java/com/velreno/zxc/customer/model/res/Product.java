/*
 * A product summary with a numeric id, an image and a full name, readable only through getters.
 */
package com.velreno.zxc.customer.model.res;

public class Product {
    private long id;
    private String image;
    private String fullName;

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getFullName() {
        return fullName;
    }
}
