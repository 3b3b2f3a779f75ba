/*
 * Binds the address-list screen's back icon, add icon, pull-to-refresh list and empty-state layout
 * to the matching AddrListActivity fields. reset clears those fields again. The ids must be
 * present in the content view, because onCreate calls ButterKnife.inject(this) right after
 * setContentView.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class AddrListActivity$$ViewInjector<T extends AddrListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up as a required view and cast to the field's type. The quoted field name
   * only labels the error raised when the id is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.img_add, "field 'imgAdd'");
    target.imgAdd = (ImageView) finder.castView(view, R.id.img_add, "field 'imgAdd'");
    view = finder.findRequiredView(source, R.id.list_address, "field 'addressList'");
    target.addressList = (XListView) finder.castView(view, R.id.list_address, "field 'addressList'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
  }

  /**
   * Drops all four references so that the activity no longer holds the released views.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.imgAdd = null;
    target.addressList = null;
    target.emptyLayout = null;
  }
}
