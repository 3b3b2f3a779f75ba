/*
 * Fills the nine view fields of an order row holder from one inflated row view, and can clear them
 * again. Each field is looked up by id and cast to the field's declared type, such as Button,
 * WebImageView or ImageView. Every lookup is required, so a row layout missing an id, or holding a
 * view of another type there, throws with the quoted field name in the message.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;

public class OrderListActivity$OrderAdapter$ViewHolder$$ViewInjector<T extends OrderListActivity.OrderAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * source is the row view given to ButterKnife.inject in the holder's constructor; the lookups
   * may run in any order because each field is set on its own.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_order_no, "field 'txtOrderNo'");
    target.txtOrderNo = finder.castView(view, R.id.txt_order_no, "field 'txtOrderNo'");
    view = finder.findRequiredView(source, R.id.txt_real_pay, "field 'txtRealPay'");
    target.txtRealPay = finder.castView(view, R.id.txt_real_pay, "field 'txtRealPay'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btn_review, "field 'btnReview'");
    target.btnReview = finder.castView(view, R.id.btn_review, "field 'btnReview'");
    view = finder.findRequiredView(source, R.id.txt_fruit_name, "field 'txtFruitName'");
    target.txtFruitName = finder.castView(view, R.id.txt_fruit_name, "field 'txtFruitName'");
    view = finder.findRequiredView(source, R.id.img_fruit, "field 'imgFruit'");
    target.imgFruit = finder.castView(view, R.id.img_fruit, "field 'imgFruit'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_recv_confirm, "field 'btnRecvConfrim'");
    target.btnRecvConfrim = finder.castView(view, R.id.btn_recv_confirm, "field 'btnRecvConfrim'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
  }

  /**
   * Sets every field back to null, dropping the holder's references to the row's views; the views
   * themselves are left as they are.
   */
  @Override public void reset(T target) {
    target.txtOrderNo = null;
    target.txtRealPay = null;
    target.btnPay = null;
    target.btnReview = null;
    target.txtFruitName = null;
    target.imgFruit = null;
    target.btnCancel = null;
    target.btnRecvConfrim = null;
    target.imgDelete = null;
  }
}
