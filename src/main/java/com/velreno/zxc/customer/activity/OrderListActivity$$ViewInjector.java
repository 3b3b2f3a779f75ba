/*
 * Binds the four order-screen views of an OrderListActivity to its fields by resource id, and can
 * clear them again. Each lookup is required, so a layout that lacks one of these ids, or holds a
 * view of another type there, throws an exception whose message names the quoted field.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class OrderListActivity$$ViewInjector<T extends OrderListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_list, "field 'orderListView'");
    target.orderListView = finder.castView(view, R.id.order_list, "field 'orderListView'");
    view = finder.findRequiredView(source, R.id.layout_order_empty, "field 'orderEmptyLayout'");
    target.orderEmptyLayout = finder.castView(view, R.id.layout_order_empty, "field 'orderEmptyLayout'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
  }

  /**
   * Nulls the same four fields, so the activity no longer refers to the views it was bound to.
   */
  @Override public void reset(T target) {
    target.orderListView = null;
    target.orderEmptyLayout = null;
    target.imgBack = null;
    target.txtTitle = null;
  }
}
