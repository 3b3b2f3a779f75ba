/*
 * Fills one review row's holder by finding the rating bar and the name, date and content text
 * views in the row view given as source and storing them in GoodsEvaluationActivity.ViewHolder,
 * while reset clears them.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class GoodsEvaluationActivity$ViewHolder$$ViewInjector<T extends GoodsEvaluationActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score_ratingbar, "field 'score'");
    // castView casts to the field's type, so score_ratingbar must be a RatingBar in the row layout
    // or injection fails with the quoted field name.
    target.score = finder.castView(view, R.id.score_ratingbar, "field 'score'");
    view = finder.findRequiredView(source, R.id.tv_evaluation_name, "field 'tvEvaluationName'");
    target.tvEvaluationName = finder.castView(view, R.id.tv_evaluation_name, "field 'tvEvaluationName'");
    view = finder.findRequiredView(source, R.id.tv_evaluation_date, "field 'tvEvaluationDate'");
    target.tvEvaluationDate = finder.castView(view, R.id.tv_evaluation_date, "field 'tvEvaluationDate'");
    view = finder.findRequiredView(source, R.id.tv_evaluation_content, "field 'tvEvaluationContent'");
    target.tvEvaluationContent = finder.castView(view, R.id.tv_evaluation_content, "field 'tvEvaluationContent'");
  }

  @Override public void reset(T target) {
    target.score = null;
    target.tvEvaluationName = null;
    target.tvEvaluationDate = null;
    target.tvEvaluationContent = null;
  }
}
