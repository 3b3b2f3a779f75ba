/*
 * Binds the six views of the map-based address picker to its fields and clears them again. inject
 * looks up each id in source with findRequiredView and casts the view to the field's type, and
 * reset nulls the same six fields.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.velreno.zxc.customer.R;

public class SelectAddrFrmMap$$ViewInjector<T extends SelectAddrFrmMap> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes a description naming the target field, which the finder uses in its error
     * if the id is absent or the cast fails.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.layout_loc_tip, "field 'txtLocTip'");
        target.txtLocTip = finder.castView(view, R.id.layout_loc_tip, "field 'txtLocTip'");
        view = finder.findRequiredView(source, R.id.btn_select, "field 'selectBtn'");
        target.selectBtn = finder.castView(view, R.id.btn_select, "field 'selectBtn'");
        view = finder.findRequiredView(source, R.id.txt_addr, "field 'txtAddr'");
        target.txtAddr = finder.castView(view, R.id.txt_addr, "field 'txtAddr'");
        view = finder.findRequiredView(source, R.id.layout_addr, "field 'addrLayout'");
        target.addrLayout = finder.castView(view, R.id.layout_addr, "field 'addrLayout'");
        // The activity reads mapView in initMap right after inject, so every field must be set by
        // then.
        view = finder.findRequiredView(source, R.id.bmapView, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.bmapView, "field 'mapView'");
    }

    /**
     * reset undoes inject field for field, so a field added to inject must also be nulled here.
     */
    @Override public void reset(T target) {
        target.imgBack = null;
        target.txtLocTip = null;
        target.selectBtn = null;
        target.txtAddr = null;
        target.addrLayout = null;
        target.mapView = null;
    }
}
