/*
 * Binds one payment-method row's logo image, limit text and name text from the row view into a
 * RechargeActivity.ViewHolder. Each lookup goes through findRequiredView, so a row layout that
 * lacks any of the three ids makes inject throw rather than leave a field null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class RechargeActivity$ViewHolder$$ViewInjector<T extends com.velreno.zxc.customer.activity.RechargeActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_paymethod, "field 'imgPaymethod'");
    target.imgPaymethod = finder.castView(view, R.id.img_paymethod, "field 'imgPaymethod'");
    view = finder.findRequiredView(source, R.id.tv_pay_method_limit, "field 'txtPayMethodDesc'");
    target.txtPayMethodDesc = finder.castView(view, R.id.tv_pay_method_limit, "field 'txtPayMethodDesc'");
    view = finder.findRequiredView(source, R.id.tv_pay_method_name, "field 'txtPayMethodName'");
    target.txtPayMethodName = finder.castView(view, R.id.tv_pay_method_name, "field 'txtPayMethodName'");
  }

  /**
   * Drops the three row view references that inject set.
   */
  @Override public void reset(T target) {
    target.imgPaymethod = null;
    target.txtPayMethodDesc = null;
    target.txtPayMethodName = null;
  }
}
