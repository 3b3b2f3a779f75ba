/*
 * Binds the six views of one address row to an AddrListActivity.ViewHolder: the edit and delete
 * labels, name, phone, address and the default-address icon. The holder's constructor calls inject
 * with the inflated row as the source, so the ids are looked up inside that single row rather than
 * in the activity. Each recycled row keeps its bound holder in its tag.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class AddrListActivity$ViewHolder$$ViewInjector<T extends AddrListActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each id is resolved as a required view under the row and cast to TextView or ImageView. A
   * missing id or a wrong type stops binding, and the quoted field name appears in the error.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_receiver_edit, "field 'receiverEdit'");
    target.receiverEdit = (TextView) finder.castView(view, R.id.txt_receiver_edit, "field 'receiverEdit'");
    view = finder.findRequiredView(source, R.id.txt_receiver_delete, "field 'receiverDelete'");
    target.receiverDelete = (TextView) finder.castView(view, R.id.txt_receiver_delete, "field 'receiverDelete'");
    view = finder.findRequiredView(source, R.id.txt_receiver_phone, "field 'receiverPhone'");
    target.receiverPhone = (TextView) finder.castView(view, R.id.txt_receiver_phone, "field 'receiverPhone'");
    view = finder.findRequiredView(source, R.id.txt_receiver_name, "field 'receiverName'");
    target.receiverName = (TextView) finder.castView(view, R.id.txt_receiver_name, "field 'receiverName'");
    view = finder.findRequiredView(source, R.id.img_select_default, "field 'imgSelectDefault'");
    target.imgSelectDefault = (ImageView) finder.castView(view, R.id.img_select_default, "field 'imgSelectDefault'");
    view = finder.findRequiredView(source, R.id.txt_receiver_address, "field 'receiverAddress'");
    target.receiverAddress = (TextView) finder.castView(view, R.id.txt_receiver_address, "field 'receiverAddress'");
  }

  /**
   * Nulls every field that inject set on the holder.
   */
  @Override public void reset(T target) {
    target.receiverEdit = null;
    target.receiverDelete = null;
    target.receiverPhone = null;
    target.receiverName = null;
    target.imgSelectDefault = null;
    target.receiverAddress = null;
  }
}
