/*
 * Binds the name, logo and limit views of one pay-method row to a C2_PaymentActivity.ViewHolder.
 * inject finds each id inside the given row view and casts it to the holder's field type; reset
 * nulls the same three fields.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class C2_PaymentActivity$ViewHolder$$ViewInjector<T extends C2_PaymentActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pay_method_name, "field 'txtPayMethodName'");
    target.txtPayMethodName = finder.castView(view, R.id.tv_pay_method_name, "field 'txtPayMethodName'");
    view = finder.findRequiredView(source, R.id.img_paymethod, "field 'imgPaymethod'");
    target.imgPaymethod = finder.castView(view, R.id.img_paymethod, "field 'imgPaymethod'");
    // The view with id tv_pay_method_limit goes into txtPayMethodDesc, which the adapter fills
    // with each method's description.
    view = finder.findRequiredView(source, R.id.tv_pay_method_limit, "field 'txtPayMethodDesc'");
    target.txtPayMethodDesc = finder.castView(view, R.id.tv_pay_method_limit, "field 'txtPayMethodDesc'");
  }

  @Override public void reset(T target) {
    target.txtPayMethodName = null;
    target.imgPaymethod = null;
    target.txtPayMethodDesc = null;
  }
}
