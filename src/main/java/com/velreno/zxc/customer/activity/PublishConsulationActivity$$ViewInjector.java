package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

/**
 * Binds each view by id; a missing id fails with the quoted field name. The binding order has no
 * effect, because each field is set on its own.
 */
public class PublishConsulationActivity$$ViewInjector<T extends PublishConsulationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'goodsName'");
    target.goodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'goodsName'");
    view = (View) finder.findRequiredView(source, R.id.edit_captcha, "field 'editCaptcha'");
    target.editCaptcha = (EditText) finder.castView(view, R.id.edit_captcha, "field 'editCaptcha'");
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = (View) finder.findRequiredView(source, R.id.iv_captchas, "field 'captchas'");
    target.captchas = (ImageView) finder.castView(view, R.id.iv_captchas, "field 'captchas'");
    view = (View) finder.findRequiredView(source, R.id.btn_publish, "field 'publish'");
    target.publish = (Button) finder.castView(view, R.id.btn_publish, "field 'publish'");
    view = (View) finder.findRequiredView(source, R.id.edit_consulation, "field 'consulation'");
    target.consulation = (EditText) finder.castView(view, R.id.edit_consulation, "field 'consulation'");
  }

  /**
   * Nulls every bound view so the activity holds no view references once reset.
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
