/*
 * Binds the evaluation list, the back image and the empty-state layout to
 * GoodsEvaluationActivity's fields during ButterKnife.inject(this), and reset sets them back to
 * null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class GoodsEvaluationActivity$$ViewInjector<T extends GoodsEvaluationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id or a view of another type stops injection with an error naming the quoted
    // field, so goods_evaluation must contain all three ids.
    view = finder.findRequiredView(source, R.id.list_evaluation, "field 'evaluationList'");
    target.evaluationList = finder.castView(view, R.id.list_evaluation, "field 'evaluationList'");
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.layout_empty, "field 'emptyLayout'");
  }

  @Override public void reset(T target) {
    target.evaluationList = null;
    target.imgBack = null;
    target.emptyLayout = null;
  }
}
