package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

/**
 * Binds one list row's views into its ViewHolder. The row layout must contain all three ids, or
 * findRequiredView fails naming the field.
 */
public class PublishEvaluationActivity$ViewHolder$$ViewInjector<T extends PublishEvaluationActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.score_goods_evaluation, "field 'scoreGoodsEvaluation'");
    target.scoreGoodsEvaluation = (RatingBar) finder.castView(view, R.id.score_goods_evaluation, "field 'scoreGoodsEvaluation'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = (View) finder.findRequiredView(source, R.id.edit_evaluation, "field 'editEvaluation'");
    target.editEvaluation = (EditText) finder.castView(view, R.id.edit_evaluation, "field 'editEvaluation'");
  }

  /**
   * Clears the row's view references.
   */
  @Override public void reset(T target) {
    target.scoreGoodsEvaluation = null;
    target.tvGoodsName = null;
    target.editEvaluation = null;
  }
}
