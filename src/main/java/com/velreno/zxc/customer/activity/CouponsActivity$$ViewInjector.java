/*
 * Binds the coupon screen's four view fields from its layout and clears them again. inject must
 * run before any of these fields is used, and reset nulls them so the target no longer holds the
 * views.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class CouponsActivity$$ViewInjector<T extends CouponsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id and then cast to the field's type. If a required view is absent
   * or has another type, the quoted field name labels the resulting error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.list_coupons, "field 'listCoupons'");
    target.listCoupons = (XListView) finder.castView(view, R.id.list_coupons, "field 'listCoupons'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.tv_add_coupons, "field 'addCoupons'");
    target.addCoupons = (TextView) finder.castView(view, R.id.tv_add_coupons, "field 'addCoupons'");
  }

  @Override public void reset(T target) {
    target.imgBack = null;
    target.listCoupons = null;
    target.emptyLayout = null;
    target.addCoupons = null;
  }
}
