/*
 * Binds the views of a Register screen to its fields: inject looks up each required view by
 * resource id in the given source, casts it to the field's declared type and assigns it, and reset
 * sets the same nine fields back to null. The quoted field description travels with each lookup so
 * a missing or mistyped view can be reported by field name. inject has to run before the screen
 * touches any of these fields, and reset undoes it.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class Register$$ViewInjector<T extends com.velreno.zxc.customer.activity.Register> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the source, so
    // code reading these fields afterwards can treat every one as non-null.
    view = finder.findRequiredView(source, R.id.btn_auth_code, "field 'authCodeBtn'");
    target.authCodeBtn = finder.castView(view, R.id.btn_auth_code, "field 'authCodeBtn'");
    view = finder.findRequiredView(source, R.id.edit_auth_code, "field 'authCodeEdit'");
    target.authCodeEdit = finder.castView(view, R.id.edit_auth_code, "field 'authCodeEdit'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.edit_pwd, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.btn_register, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'phoneNoEdit'");
    target.phoneNoEdit = finder.castView(view, R.id.edit_phone, "field 'phoneNoEdit'");
    view = finder.findRequiredView(source, R.id.inviteCode, "field 'inviteCode'");
    target.inviteCode = finder.castView(view, R.id.inviteCode, "field 'inviteCode'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'nameEdit'");
    target.nameEdit = finder.castView(view, R.id.edit_name, "field 'nameEdit'");
    view = finder.findRequiredView(source, R.id.img_finish, "field 'imgFinish'");
    target.imgFinish = finder.castView(view, R.id.img_finish, "field 'imgFinish'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  /**
   * Clears exactly the fields inject set, so the target no longer holds references to those views.
   */
  @Override public void reset(T target) {
    target.authCodeBtn = null;
    target.authCodeEdit = null;
    target.pwdEdit = null;
    target.registerBtn = null;
    target.phoneNoEdit = null;
    target.inviteCode = null;
    target.nameEdit = null;
    target.imgFinish = null;
    target.imgBack = null;
  }
}
