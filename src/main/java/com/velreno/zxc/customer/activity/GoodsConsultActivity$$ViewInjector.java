/*
 * Binds the four views that GoodsConsultActivity reads by id: the consultation list, the publish
 * text, the back image and the empty-state layout. inject finds each view in the source and stores
 * it in the target's field, and reset sets those same fields back to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class GoodsConsultActivity$$ViewInjector<T extends GoodsConsultActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, and castView
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.list_consulation, "field 'consulationList'");
    target.consulationList = finder.castView(view, R.id.list_consulation, "field 'consulationList'");
    view = finder.findRequiredView(source, R.id.tv_publish, "field 'tv_publish'");
    target.tv_publish = finder.castView(view, R.id.tv_publish, "field 'tv_publish'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
  }

  @Override public void reset(T target) {
    target.consulationList = null;
    target.tv_publish = null;
    target.imgBack = null;
    target.emptyLayout = null;
  }
}
