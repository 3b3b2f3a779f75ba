/*
 * Binds the three view fields of MyYaoqingListActivity through ButterKnife's Injector contract.
 * inject looks each id up in the source and casts the view into its field, and reset clears the
 * fields again.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class MyYaoqingListActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.MyYaoqingListActivity> implements ButterKnife.Injector<T> {
  /**
   * If an id is absent, findRequiredView fails with the quoted field name, so the layout must
   * contain all three ids.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_balance_item, "field 'yaoqingList'");
    target.yaoqingList = (XListView) finder.castView(view, R.id.list_balance_item, "field 'yaoqingList'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  @Override public void reset(T target) {
    target.yaoqingList = null;
    target.emptyLayout = null;
    target.imgBack = null;
  }
}
