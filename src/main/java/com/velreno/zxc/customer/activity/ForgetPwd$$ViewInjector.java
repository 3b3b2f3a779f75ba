/*
 * Binds the seven views of the password-reset screen into a ForgetPwd's package-visible fields,
 * and clears them again. inject finds each view by resource id through the Finder and casts it to
 * the field's type. reset nulls the same seven fields, so both lists must stay matched when a view
 * is added or removed.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class ForgetPwd$$ViewInjector<T extends ForgetPwd> implements ButterKnife.Injector<T> {
  /**
   * Lookups are independent of each other. imgFinish is declared as a TextView in ForgetPwd, so
   * the cast must match that type, not the name's suggestion of an image.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "field 'forgetPwdBtn'");
    target.forgetPwdBtn = finder.castView(view, R.id.btn_forget_pwd, "field 'forgetPwdBtn'");
    view = finder.findRequiredView(source, R.id.edit_auth_code, "field 'authCodeEdit'");
    target.authCodeEdit = finder.castView(view, R.id.edit_auth_code, "field 'authCodeEdit'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.btn_auth_code, "field 'authCodeBtn'");
    target.authCodeBtn = finder.castView(view, R.id.btn_auth_code, "field 'authCodeBtn'");
    view = finder.findRequiredView(source, R.id.img_finish, "field 'imgFinish'");
    target.imgFinish = finder.castView(view, R.id.img_finish, "field 'imgFinish'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phoneNoEdit'");
    target.phoneNoEdit = finder.castView(view, R.id.edit_phone, "field 'phoneNoEdit'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.edit_pwd, "field 'pwdEdit'");
  }

  /**
   * Only clears the fields; listeners that ForgetPwd set on these views are not removed here.
   */
  @Override public void reset(T target) {
    target.forgetPwdBtn = null;
    target.authCodeEdit = null;
    target.imgBack = null;
    target.authCodeBtn = null;
    target.imgFinish = null;
    target.phoneNoEdit = null;
    target.pwdEdit = null;
  }
}
