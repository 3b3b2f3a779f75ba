package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.view.ListViewExt;

/**
 * Binds the activity's views by id. findRequiredView fails when an id is missing, naming the
 * field.
 */
public class PublishEvaluationActivity$$ViewInjector<T extends PublishEvaluationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = (View) finder.findRequiredView(source, R.id.btn_publish, "field 'btnPublish'");
    target.btnPublish = (Button) finder.castView(view, R.id.btn_publish, "field 'btnPublish'");
    view = (View) finder.findRequiredView(source, R.id.evaluation_list, "field 'listEvaluation'");
    target.listEvaluation = (ListViewExt) finder.castView(view, R.id.evaluation_list, "field 'listEvaluation'");
  }

  /**
   * Drops the view references so they are not kept after unbinding.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.btnPublish = null;
    target.listEvaluation = null;
  }
}
