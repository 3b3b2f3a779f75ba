package com.velreno.zxc.customer.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * Pages the photo views of one product.
 */
public class B3_ProductPhotoAdapter extends Bee_PageAdapter {

    public B3_ProductPhotoAdapter(ArrayList<View> photoViews) {
        super(photoViews);
    }
}
