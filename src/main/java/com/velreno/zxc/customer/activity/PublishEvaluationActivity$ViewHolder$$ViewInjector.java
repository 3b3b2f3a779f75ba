/*
 * Fills a row holder's fields from one inflated row view. Here the source is the row view passed
 * to the holder's constructor, not the activity, so the ids resolve inside that row only. A row
 * layout lacking any of them fails injection, and reset nulls the same fields.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class PublishEvaluationActivity$ViewHolder$$ViewInjector<T extends PublishEvaluationActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_goods_evaluation, "field 'scoreGoodsEvaluation'");
    target.scoreGoodsEvaluation = finder.castView(view, R.id.score_goods_evaluation, "field 'scoreGoodsEvaluation'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.edit_evaluation, "field 'editEvaluation'");
    target.editEvaluation = finder.castView(view, R.id.edit_evaluation, "field 'editEvaluation'");
  }

  @Override public void reset(T target) {
    target.scoreGoodsEvaluation = null;
    target.tvGoodsName = null;
    target.editEvaluation = null;
  }
}
