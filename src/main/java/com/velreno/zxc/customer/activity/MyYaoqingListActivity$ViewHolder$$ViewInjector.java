/*
 * Fills the two TextView fields of the list row holder from the row view that ViewHolder's
 * constructor passes in, and reset nulls them.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class MyYaoqingListActivity$ViewHolder$$ViewInjector<T extends com.velreno.zxc.customer.activity.MyYaoqingListActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The lookups run against the row view passed as source, so both ids must exist in the row
   * layout or injection fails.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yaoqing_time, "field 'yaoqing_time'");
    target.yaoqing_time = (TextView) finder.castView(view, R.id.yaoqing_time, "field 'yaoqing_time'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (TextView) finder.castView(view, R.id.user_name, "field 'user_name'");
  }

  @Override public void reset(T target) {
    target.yaoqing_time = null;
    target.user_name = null;
  }
}
