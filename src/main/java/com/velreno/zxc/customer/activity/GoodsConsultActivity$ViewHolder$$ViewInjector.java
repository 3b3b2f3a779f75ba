/*
 * Fills one consultation row's holder by finding the content, reply, date and name text views
 * inside the row view passed as source and storing them in GoodsConsultActivity.ViewHolder, while
 * reset clears them. The holder's constructor does this once per inflated row, so later rebinds
 * reuse the stored views.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class GoodsConsultActivity$ViewHolder$$ViewInjector<T extends GoodsConsultActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookup is confined to the row given as source, so ids repeated in every row resolve to
    // this row's own views.
    view = finder.findRequiredView(source, R.id.tv_consultation_content, "field 'tvConsultationContent'");
    target.tvConsultationContent = finder.castView(view, R.id.tv_consultation_content, "field 'tvConsultationContent'");
    view = finder.findRequiredView(source, R.id.tv_consultation_reply, "field 'tvConsultationReply'");
    target.tvConsultationReply = finder.castView(view, R.id.tv_consultation_reply, "field 'tvConsultationReply'");
    view = finder.findRequiredView(source, R.id.tv_consultation_date, "field 'tvConsultationDate'");
    target.tvConsultationDate = finder.castView(view, R.id.tv_consultation_date, "field 'tvConsultationDate'");
    view = finder.findRequiredView(source, R.id.tv_consultation_name, "field 'tvConsultationName'");
    target.tvConsultationName = finder.castView(view, R.id.tv_consultation_name, "field 'tvConsultationName'");
  }

  @Override public void reset(T target) {
    target.tvConsultationContent = null;
    target.tvConsultationReply = null;
    target.tvConsultationDate = null;
    target.tvConsultationName = null;
  }
}
