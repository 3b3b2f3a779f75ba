package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.view.ListViewForScrollView;

public class C2_PaymentActivity$$ViewInjector<T extends C2_PaymentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lv_pay_method, "field 'paymethodList'");
    target.paymethodList = (ListViewForScrollView) finder.castView(view, R.id.lv_pay_method, "field 'paymethodList'");
    view = (View) finder.findRequiredView(source, R.id.tv_pay_amount, "field 'txtTotalAmount'");
    target.txtTotalAmount = (TextView) finder.castView(view, R.id.tv_pay_amount, "field 'txtTotalAmount'");
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  /**
   * Clears the same three fields that inject sets.
   */
  @Override public void reset(T target) {
    target.paymethodList = null;
    target.txtTotalAmount = null;
    target.imgBack = null;
  }
}
