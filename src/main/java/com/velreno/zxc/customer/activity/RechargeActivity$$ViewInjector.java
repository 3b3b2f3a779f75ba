/*
 * Binds RechargeActivity's back image, payment-method list and amount field to their views by
 * resource id, then castView converts each found View to the field's type. findRequiredView throws
 * during inject if the layout lacks any of the three ids.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class RechargeActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.RechargeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.lv_pay_method, "field 'paymethodList'");
    target.paymethodList = finder.castView(view, R.id.lv_pay_method, "field 'paymethodList'");
    view = finder.findRequiredView(source, R.id.edit_amount, "field 'amountEdit'");
    target.amountEdit = finder.castView(view, R.id.edit_amount, "field 'amountEdit'");
  }

  /**
   * Nulls the three fields, so the activity no longer holds its view references.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.paymethodList = null;
    target.amountEdit = null;
  }
}
