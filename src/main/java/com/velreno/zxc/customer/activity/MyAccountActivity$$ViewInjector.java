/*
 * Binds the account screen's sixteen view fields by looking up each layout id in a source and
 * casting the found view to the field's declared type. Reset clears the fields again.
 * MyAccountActivity.onCreate reaches inject through ButterKnife.inject(this), so setContentView
 * must already have run or the lookups fail. Every binding is required and none is optional, so a
 * layout missing any of these ids stops injection at that field. The quoted strings only describe
 * the field in the error the finder raises.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class MyAccountActivity$$ViewInjector<T extends MyAccountActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair reuses the single local view: findRequiredView finds it by id in source, then
   * castView assigns it to the target field. A view of the wrong widget class makes castView fail
   * rather than leave a mismatched field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_curr_phone, "field 'txtCurrPhone'");
    target.txtCurrPhone = finder.castView(view, R.id.txt_curr_phone, "field 'txtCurrPhone'");
    view = finder.findRequiredView(source, R.id.btn_pwd_modify, "field 'modifyPwdBtn'");
    target.modifyPwdBtn = finder.castView(view, R.id.btn_pwd_modify, "field 'modifyPwdBtn'");
    view = finder.findRequiredView(source, R.id.edit_curr_pwd, "field 'currPwdEdit'");
    target.currPwdEdit = finder.castView(view, R.id.edit_curr_pwd, "field 'currPwdEdit'");
    view = finder.findRequiredView(source, R.id.edit_confirm_pwd, "field 'confirmPwdEdit'");
    target.confirmPwdEdit = finder.castView(view, R.id.edit_confirm_pwd, "field 'confirmPwdEdit'");
    view = finder.findRequiredView(source, R.id.edit_new_pwd, "field 'newPwdEdit'");
    target.newPwdEdit = finder.castView(view, R.id.edit_new_pwd, "field 'newPwdEdit'");
    view = finder.findRequiredView(source, R.id.txt_save, "field 'txtSave'");
    target.txtSave = finder.castView(view, R.id.txt_save, "field 'txtSave'");
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = finder.castView(view, R.id.edit_email, "field 'editEmail'");
    view = finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'");
    target.txtBirthday = finder.castView(view, R.id.txt_birthday, "field 'txtBirthday'");
    view = finder.findRequiredView(source, R.id.edit_validate_code, "field 'validateCodeEdit'");
    target.validateCodeEdit = finder.castView(view, R.id.edit_validate_code, "field 'validateCodeEdit'");
    view = finder.findRequiredView(source, R.id.btn_modify_phone, "field 'modifyPhoneBtn'");
    target.modifyPhoneBtn = finder.castView(view, R.id.btn_modify_phone, "field 'modifyPhoneBtn'");
    view = finder.findRequiredView(source, R.id.btn_validate_code, "field 'validateCodeBtn'");
    target.validateCodeBtn = finder.castView(view, R.id.btn_validate_code, "field 'validateCodeBtn'");
    view = finder.findRequiredView(source, R.id.spinner_gender, "field 'spinnerGender'");
    target.spinnerGender = finder.castView(view, R.id.spinner_gender, "field 'spinnerGender'");
    view = finder.findRequiredView(source, R.id.txt_address, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txt_address, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'");
    target.editUsername = finder.castView(view, R.id.edit_username, "field 'editUsername'");
    view = finder.findRequiredView(source, R.id.edit_new_phone, "field 'newPhoneEdit'");
    target.newPhoneEdit = finder.castView(view, R.id.edit_new_phone, "field 'newPhoneEdit'");
  }

  /**
   * Nulls the same sixteen fields that inject set, so the activity holds no view references after
   * reset. A field added to inject must be added here too.
   */
  @Override public void reset(T target) {
    target.txtCurrPhone = null;
    target.modifyPwdBtn = null;
    target.currPwdEdit = null;
    target.confirmPwdEdit = null;
    target.newPwdEdit = null;
    target.txtSave = null;
    target.editEmail = null;
    target.txtBirthday = null;
    target.validateCodeEdit = null;
    target.modifyPhoneBtn = null;
    target.validateCodeBtn = null;
    target.spinnerGender = null;
    target.txtAddress = null;
    target.imgBack = null;
    target.editUsername = null;
    target.newPhoneEdit = null;
  }
}
