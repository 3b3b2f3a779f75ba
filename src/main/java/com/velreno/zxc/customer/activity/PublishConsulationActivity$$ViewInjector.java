/*
 * Binds the six views that PublishConsulationActivity reads to its fields by resource id. Every
 * lookup is required, so a missing id or a view of the wrong type stops injection with an error
 * that names the field.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class PublishConsulationActivity$$ViewInjector<T extends PublishConsulationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.tv_goods_name, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.edit_captcha, "field 'editCaptcha'");
    target.editCaptcha = finder.castView(view, R.id.edit_captcha, "field 'editCaptcha'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.iv_captchas, "field 'captchas'");
    target.captchas = finder.castView(view, R.id.iv_captchas, "field 'captchas'");
    // The cast is checked against the field's declared type, so a view at btn_publish that is not
    // a Button fails here.
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'publish'");
    target.publish = finder.castView(view, R.id.btn_publish, "field 'publish'");
    view = finder.findRequiredView(source, R.id.edit_consulation, "field 'consulation'");
    target.consulation = finder.castView(view, R.id.edit_consulation, "field 'consulation'");
  }

  /**
   * Must null every field that inject sets, so that after reset the activity keeps no reference to
   * those views.
   */
  @Override public void reset(T target) {
    target.goodsName = null;
    target.editCaptcha = null;
    target.imgBack = null;
    target.captchas = null;
    target.publish = null;
    target.consulation = null;
  }
}
