/*
 * Binds the single name TextView of one region-list row into a RegionPickActivity.ViewHolder, and
 * reset drops it again; a row without city_item_name makes inject throw.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class RegionPickActivity$ViewHolder$$ViewInjector<T extends com.velreno.zxc.customer.activity.RegionPickActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.city_item_name, "field 'itemName'");
    target.itemName = (TextView) finder.castView(view, R.id.city_item_name, "field 'itemName'");
  }

  @Override public void reset(T target) {
    target.itemName = null;
  }
}
