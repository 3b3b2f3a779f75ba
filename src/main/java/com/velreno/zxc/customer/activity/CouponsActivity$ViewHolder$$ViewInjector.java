/*
 * Fills a coupon row holder's six text fields from one inflated row view, so the list adapter can
 * set text on them without searching the row again. reset clears the same six fields.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class CouponsActivity$ViewHolder$$ViewInjector<T extends CouponsActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Here source is the row view, not an activity. Every lookup is required, so a row layout that
   * lacks one of these ids, or gives it another widget type, fails at inject rather than later
   * when text is set.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction'");
    target.tvIntroduction = (TextView) finder.castView(view, R.id.tv_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_is_valid, "field 'tvIsValid'");
    target.tvIsValid = (TextView) finder.castView(view, R.id.tv_is_valid, "field 'tvIsValid'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_price_memo, "field 'tvPriceMemo'");
    target.tvPriceMemo = (TextView) finder.castView(view, R.id.tv_price_memo, "field 'tvPriceMemo'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = (TextView) finder.castView(view, R.id.tv_code, "field 'tvCode'");
  }

  @Override public void reset(T target) {
    target.tvIntroduction = null;
    target.tvIsValid = null;
    target.tvName = null;
    target.tvDate = null;
    target.tvPriceMemo = null;
    target.tvCode = null;
  }
}
