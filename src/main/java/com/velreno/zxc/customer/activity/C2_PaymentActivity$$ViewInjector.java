/*
 * Binds the three views of C2_PaymentActivity from its layout. inject looks up each id as a
 * required view, casts it to the field's type and stores it on the target. reset clears the same
 * three fields to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class C2_PaymentActivity$$ViewInjector<T extends C2_PaymentActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails if an id is missing, so the layout must contain all three views before
   * the activity reads these fields.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pay_method, "field 'paymethodList'");
    target.paymethodList = finder.castView(view, R.id.lv_pay_method, "field 'paymethodList'");
    view = finder.findRequiredView(source, R.id.tv_pay_amount, "field 'txtTotalAmount'");
    target.txtTotalAmount = finder.castView(view, R.id.tv_pay_amount, "field 'txtTotalAmount'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  @Override public void reset(T target) {
    target.paymethodList = null;
    target.txtTotalAmount = null;
    target.imgBack = null;
  }
}
