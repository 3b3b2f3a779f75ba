/*
 * Binds NearbySellerActivity's back image and Baidu map view through ButterKnife's Injector by
 * their ids, and reset nulls both.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.velreno.zxc.customer.R;

public class NearbySellerActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.NearbySellerActivity> implements ButterKnife.Injector<T> {
  /**
   * The MapView must be set here before onCreate calls initMap, which reads the map from it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.bmapView, "field 'mapView'");
  }

  @Override public void reset(T target) {
    target.imgBack = null;
    target.mapView = null;
  }
}
