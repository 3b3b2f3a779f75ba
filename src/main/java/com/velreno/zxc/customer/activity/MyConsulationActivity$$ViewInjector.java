/*
 * Binds the three views of MyConsulationActivity's layout to its fields, and clears them again.
 * inject finds each id in the source through findRequiredView, which raises an error that names
 * the field when the view is absent, and then casts the view to the field's widget type. reset
 * sets the same three fields to null so the activity no longer holds the views.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class MyConsulationActivity$$ViewInjector<T extends MyConsulationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is the text used in the error if the id is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.list_consulation, "field 'consulationList'");
    target.consulationList = (XListView) finder.castView(view, R.id.list_consulation, "field 'consulationList'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  @Override public void reset(T target) {
    target.emptyLayout = null;
    target.consulationList = null;
    target.imgBack = null;
  }
}
