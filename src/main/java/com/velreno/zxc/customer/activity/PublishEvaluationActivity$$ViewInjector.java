/*
 * Binds the back image, the publish button and the evaluation list of PublishEvaluationActivity to
 * its fields by resource id. Each lookup is required, so a missing or mistyped view fails
 * injection. reset sets the same three fields back to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class PublishEvaluationActivity$$ViewInjector<T extends PublishEvaluationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view = finder.findRequiredView(source, R.id.evaluation_list, "field 'listEvaluation'");
    target.listEvaluation = finder.castView(view, R.id.evaluation_list, "field 'listEvaluation'");
  }

  @Override public void reset(T target) {
    target.imgBack = null;
    target.btnPublish = null;
    target.listEvaluation = null;
  }
}
