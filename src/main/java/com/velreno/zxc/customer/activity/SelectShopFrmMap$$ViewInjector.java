/*
 * Looks up the map activity's back image and map view in its layout through ButterKnife's finder
 * and stores them in the target's fields; reset clears both again.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class SelectShopFrmMap$$ViewInjector<T extends com.velreno.zxc.customer.activity.SelectShopFrmMap> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and the quoted text names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.bmapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.bmapView, "field 'mapView'");
    }

    @Override public void reset(T target) {
        target.imgBack = null;
        target.mapView = null;
    }
}
