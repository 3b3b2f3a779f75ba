/*
 * Binds the seven views of the address-editing screen into an EditAddrActivity's package-visible
 * fields, and clears them again. inject looks up each view by resource id through the Finder and
 * casts it to the field's declared type. reset nulls exactly the same seven fields, so the two
 * methods must list the same fields to keep no view reference behind.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class EditAddrActivity$$ViewInjector<T extends EditAddrActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is independent, so order does not matter. The quoted field name is the label
   * ButterKnife puts in its error when a required view is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_add, "field 'txtAdd'");
    target.txtAdd = finder.castView(view, R.id.txt_add, "field 'txtAdd'");
    view = finder.findRequiredView(source, R.id.edit_receiver_phone, "field 'receiverPhoneEdit'");
    target.receiverPhoneEdit = finder.castView(view, R.id.edit_receiver_phone, "field 'receiverPhoneEdit'");
    view = finder.findRequiredView(source, R.id.edit_receiver_name, "field 'receiverNameEdit'");
    target.receiverNameEdit = finder.castView(view, R.id.edit_receiver_name, "field 'receiverNameEdit'");
    view = finder.findRequiredView(source, R.id.edit_recv_addr, "field 'recvAddrEdit'");
    target.recvAddrEdit = finder.castView(view, R.id.edit_recv_addr, "field 'recvAddrEdit'");
    view = finder.findRequiredView(source, R.id.txt_city, "field 'txtCity'");
    target.txtCity = finder.castView(view, R.id.txt_city, "field 'txtCity'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.img_location, "field 'imgLocation'");
    target.imgLocation = finder.castView(view, R.id.img_location, "field 'imgLocation'");
  }

  /**
   * Drops the target's view references, e.g. after the views are torn down; it only nulls fields
   * and touches no view.
   */
  @Override public void reset(T target) {
    target.txtAdd = null;
    target.receiverPhoneEdit = null;
    target.receiverNameEdit = null;
    target.recvAddrEdit = null;
    target.txtCity = null;
    target.imgBack = null;
    target.imgLocation = null;
  }
}
