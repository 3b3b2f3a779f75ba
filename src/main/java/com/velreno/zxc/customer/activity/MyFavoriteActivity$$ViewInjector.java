/*
 * Binds MyFavoriteActivity's back button, favorites XListView and empty layout to its fields, and
 * clears them in reset. inject finds each id in the source through findRequiredView, which raises
 * an error naming the field when the view is absent. It then casts each view to the field's widget
 * type.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.external.maxwin.view.XListView;
import com.velreno.zxc.customer.R;

public class MyFavoriteActivity$$ViewInjector<T extends MyFavoriteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.favorite_list, "field 'favoriteList'");
    target.favoriteList = (XListView) finder.castView(view, R.id.favorite_list, "field 'favoriteList'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
  }

  /**
   * Sets the three fields to null so the activity stops holding the views.
   */
  @Override public void reset(T target) {
    target.emptyLayout = null;
    target.favoriteList = null;
    target.imgBack = null;
  }
}
