/*
 * Fills the three TextViews of a consultation row's ViewHolder from the row view passed in as
 * source, and reset sets them back to null. Each lookup goes through findRequiredView. A row
 * layout that lacks txt_create_date, txt_consulation or txt_reply therefore stops injection with
 * an error naming the field, instead of leaving that field null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class MyConsulationActivity$ViewHolder$$ViewInjector<T extends MyConsulationActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_create_date, "field 'txtCreateDate'");
    target.txtCreateDate = (TextView) finder.castView(view, R.id.txt_create_date, "field 'txtCreateDate'");
    view = finder.findRequiredView(source, R.id.txt_consulation, "field 'txtConsulation'");
    target.txtConsulation = (TextView) finder.castView(view, R.id.txt_consulation, "field 'txtConsulation'");
    view = finder.findRequiredView(source, R.id.txt_reply, "field 'txtReply'");
    target.txtReply = (TextView) finder.castView(view, R.id.txt_reply, "field 'txtReply'");
  }

  @Override public void reset(T target) {
    target.txtCreateDate = null;
    target.txtConsulation = null;
    target.txtReply = null;
  }
}
