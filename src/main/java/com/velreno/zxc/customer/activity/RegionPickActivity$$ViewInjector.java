/*
 * Binds RegionPickActivity's title text, area list and close text to their views. Each found View
 * is cast to TextView or ListView before assignment, and findRequiredView throws during inject if
 * an id is missing.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class RegionPickActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.RegionPickActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address_title, "field 'txtTitle'");
    target.txtTitle = (TextView) finder.castView(view, R.id.address_title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.address_list, "field 'areaList'");
    target.areaList = (ListView) finder.castView(view, R.id.address_list, "field 'areaList'");
    view = finder.findRequiredView(source, R.id.txt_close, "field 'txtClose'");
    target.txtClose = (TextView) finder.castView(view, R.id.txt_close, "field 'txtClose'");
  }

  /**
   * Nulls the three fields, releasing the activity's view references.
   */
  @Override public void reset(T target) {
    target.txtTitle = null;
    target.areaList = null;
    target.txtClose = null;
  }
}
