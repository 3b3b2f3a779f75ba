/*
 * Declares an empty class with no fields or methods.
 */
package com.velreno.zxc.customer.map;

public class ShopOverlay {

}
