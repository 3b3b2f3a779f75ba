/*
 * Binds the eight view fields of Login (two inputs, two buttons, two text links and two closing
 * views) to views looked up by id in the login layout, and reset nulls the same fields. Each
 * lookup goes through findRequiredView and then castView, so an absent view, or one whose type
 * does not match its field, makes binding fail at that field. Login.onCreate reaches this class
 * through ButterKnife.inject(this).
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class Login$$ViewInjector<T extends Login> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'loginBtn'");
    target.loginBtn = finder.castView(view, R.id.btn_login, "field 'loginBtn'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phoneNoEdit'");
    target.phoneNoEdit = finder.castView(view, R.id.edit_phone, "field 'phoneNoEdit'");
    view = finder.findRequiredView(source, R.id.btn_auth_code, "field 'authCodeBtn'");
    target.authCodeBtn = finder.castView(view, R.id.btn_auth_code, "field 'authCodeBtn'");
    view = finder.findRequiredView(source, R.id.txt_forget_pwd, "field 'txtForgotPwd'");
    target.txtForgotPwd = finder.castView(view, R.id.txt_forget_pwd, "field 'txtForgotPwd'");
    view = finder.findRequiredView(source, R.id.txt_register, "field 'txtRegister'");
    target.txtRegister = finder.castView(view, R.id.txt_register, "field 'txtRegister'");
    view = finder.findRequiredView(source, R.id.img_finish, "field 'imgFinish'");
    target.imgFinish = finder.castView(view, R.id.img_finish, "field 'imgFinish'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.edit_auth_code, "field 'authCodeEdit'");
    target.authCodeEdit = finder.castView(view, R.id.edit_auth_code, "field 'authCodeEdit'");
  }

  /**
   * Clears the same eight references that inject set.
   */
  @Override public void reset(T target) {
    target.loginBtn = null;
    target.phoneNoEdit = null;
    target.authCodeBtn = null;
    target.txtForgotPwd = null;
    target.txtRegister = null;
    target.imgFinish = null;
    target.imgBack = null;
    target.authCodeEdit = null;
  }
}
