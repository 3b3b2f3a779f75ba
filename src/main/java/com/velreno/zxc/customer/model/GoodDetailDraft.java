package com.velreno.zxc.customer.model;

import com.velreno.zxc.customer.protocol.SPECIFICATION_VALUE;

import java.util.ArrayList;

/**
 * The specifications and quantity chosen for the product being viewed, shared by the detail
 * screens until clear().
 */
public class GoodDetailDraft {
    private static GoodDetailDraft instance;

    public ArrayList<SPECIFICATION_VALUE> selectedSpecification = new ArrayList<SPECIFICATION_VALUE>();
    public int goodQuantity = 1;

    public static synchronized GoodDetailDraft getInstance() {
        if (instance == null) {
            instance = new GoodDetailDraft();
        }
        return instance;
    }

    public void clear() {
        selectedSpecification.clear();
        goodQuantity = 1;
    }
}
