/*
 * Binds the three views a PicSelector needs to its fields by resource id, and clears them again in
 * reset. Each lookup is required, so inject fails if the layout lacks an id or the view cannot be
 * cast to the field's type. The quoted text only labels the field in that error.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class PicSelector$$ViewInjector<T extends PicSelector> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_root, "field 'rootLayout'");
    target.rootLayout = finder.castView(view, R.id.layout_root, "field 'rootLayout'");
    view = finder.findRequiredView(source, R.id.btn_capture, "field 'captureBtn'");
    target.captureBtn = finder.castView(view, R.id.btn_capture, "field 'captureBtn'");
    view = finder.findRequiredView(source, R.id.btn_select_pic, "field 'selectPicBtn'");
    target.selectPicBtn = finder.castView(view, R.id.btn_select_pic, "field 'selectPicBtn'");
  }

  @Override public void reset(T target) {
    target.rootLayout = null;
    target.captureBtn = null;
    target.selectPicBtn = null;
  }
}
