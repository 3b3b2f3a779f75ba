/*
 * Binds the four text views of one balance row into a BalanceDetail.ViewHolder by resource id. The
 * source is the row view passed to ButterKnife.inject in the holder's constructor, and reset sets
 * those fields back to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class BalanceDetail$ViewHolder$$ViewInjector<T extends com.velreno.zxc.customer.activity.BalanceDetail.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails on a missing view rather than leaving its field null.
    view = finder.findRequiredView(source, R.id.txt_date, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.txt_date, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txtBalance'");
    target.txtBalance = finder.castView(view, R.id.txt_balance, "field 'txtBalance'");
    view = finder.findRequiredView(source, R.id.txt_cash, "field 'txtCash'");
    target.txtCash = finder.castView(view, R.id.txt_cash, "field 'txtCash'");
    view = finder.findRequiredView(source, R.id.txt_operate, "field 'txtOperate'");
    target.txtOperate = finder.castView(view, R.id.txt_operate, "field 'txtOperate'");
  }

  @Override public void reset(T target) {
    target.txtDate = null;
    target.txtBalance = null;
    target.txtCash = null;
    target.txtOperate = null;
  }
}
