/*
 * Binds the single TextView of a gender row: inject requires R.id.txt_gender in source and casts
 * it to TextView, and reset clears it. MyAccountActivity.ViewHolder triggers it through
 * ButterKnife.inject(this, view) for each newly inflated row.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class MyAccountActivity$ViewHolder$$ViewInjector<T extends MyAccountActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_gender, "field 'txtGender'");
    target.txtGender = finder.castView(view, R.id.txt_gender, "field 'txtGender'");
  }

  @Override public void reset(T target) {
    target.txtGender = null;
  }
}
