/*
 * Binds BalanceDetail's list, recharge text, empty layout and back image to its fields by resource
 * id through ButterKnife's Finder; reset sets those four fields back to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class BalanceDetail$$ViewInjector<T extends com.velreno.zxc.customer.activity.BalanceDetail> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing view as an error and uses the quoted field name in its
    // message; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.list_balance_item, "field 'balanceItemList'");
    target.balanceItemList = finder.castView(view, R.id.list_balance_item, "field 'balanceItemList'");
    view = finder.findRequiredView(source, R.id.txt_recharge, "field 'txtRecharge'");
    target.txtRecharge = finder.castView(view, R.id.txt_recharge, "field 'txtRecharge'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  @Override public void reset(T target) {
    target.balanceItemList = null;
    target.txtRecharge = null;
    target.emptyLayout = null;
    target.imgBack = null;
  }
}
