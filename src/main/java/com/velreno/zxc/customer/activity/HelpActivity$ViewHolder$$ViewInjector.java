/*
 * Binds the title TextView of a help-list row holder from an inflated row view, and reset clears
 * it. The ViewHolder constructor reaches this through ButterKnife.inject(this, view).
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class HelpActivity$ViewHolder$$ViewInjector<T extends HelpActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_article_title, "field 'txtArticleTitle'");
    target.txtArticleTitle = finder.castView(view, R.id.txt_article_title, "field 'txtArticleTitle'");
  }

  @Override public void reset(T target) {
    target.txtArticleTitle = null;
  }
}
