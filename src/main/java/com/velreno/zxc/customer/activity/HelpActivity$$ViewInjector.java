/*
 * Binds the eight view fields of HelpActivity to views found by id in its layout, and reset clears
 * them again. Each field is looked up with findRequiredView and then cast to the field's type with
 * castView, so a missing id or a view of the wrong type makes injection fail at that field.
 * HelpActivity reaches this class by calling ButterKnife.inject(this) after setContentView.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class HelpActivity$$ViewInjector<T extends HelpActivity> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each lookup names the target field, so a failure reports
   * which field could not be bound.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_deliver_method, "field 'deliverMethodBtn'");
    target.deliverMethodBtn = finder.castView(view, R.id.btn_deliver_method, "field 'deliverMethodBtn'");
    view = finder.findRequiredView(source, R.id.list_help_item, "field 'helpItemList'");
    target.helpItemList = finder.castView(view, R.id.list_help_item, "field 'helpItemList'");
    view = finder.findRequiredView(source, R.id.btn_shop_guide, "field 'shopGuideBtn'");
    target.shopGuideBtn = finder.castView(view, R.id.btn_shop_guide, "field 'shopGuideBtn'");
    view = finder.findRequiredView(source, R.id.btn_shopping_act, "field 'shopActBtn'");
    target.shopActBtn = finder.castView(view, R.id.btn_shopping_act, "field 'shopActBtn'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.btn_about_us, "field 'aboutUsBtn'");
    target.aboutUsBtn = finder.castView(view, R.id.btn_about_us, "field 'aboutUsBtn'");
    view = finder.findRequiredView(source, R.id.btn_pay_method, "field 'paymethodBtn'");
    target.paymethodBtn = finder.castView(view, R.id.btn_pay_method, "field 'paymethodBtn'");
    view = finder.findRequiredView(source, R.id.btn_after_sale, "field 'afterSaleBtn'");
    target.afterSaleBtn = finder.castView(view, R.id.btn_after_sale, "field 'afterSaleBtn'");
  }

  /**
   * Nulls exactly the fields that inject set, which drops the activity's references to its views.
   */
  @Override public void reset(T target) {
    target.deliverMethodBtn = null;
    target.helpItemList = null;
    target.shopGuideBtn = null;
    target.shopActBtn = null;
    target.imgBack = null;
    target.aboutUsBtn = null;
    target.paymethodBtn = null;
    target.afterSaleBtn = null;
  }
}
