/*
 * Binds the settings screen's views to the activity's fields. inject looks up five required views
 * by resource id in the given source and casts each one to its field type. reset sets those same
 * fields back to null. The description strings name the target field in the error raised when a
 * view is missing or has the wrong type.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class G0_SettingActivity$$ViewInjector<T extends G0_SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls first requires the view to exist, then casts it. The layout must therefore
   * hold every id here before inject runs, which is why the activity calls it after
   * setContentView.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_back_iv, "field 'actionBackIv'");
    target.actionBackIv = (ImageView) finder.castView(view, R.id.action_back_iv, "field 'actionBackIv'");
    view = finder.findRequiredView(source, R.id.checkbox_push, "field 'pushCheck'");
    target.pushCheck = (CheckBox) finder.castView(view, R.id.checkbox_push, "field 'pushCheck'");
    view = finder.findRequiredView(source, R.id.action_exit_btn, "field 'actionExitBtn'");
    target.actionExitBtn = (Button) finder.castView(view, R.id.action_exit_btn, "field 'actionExitBtn'");
    view = finder.findRequiredView(source, R.id.layout_push_switch, "field 'pushSwitchLayout'");
    target.pushSwitchLayout = (RelativeLayout) finder.castView(view, R.id.layout_push_switch, "field 'pushSwitchLayout'");
    view = finder.findRequiredView(source, R.id.layout_update_check, "field 'updateCheckLayout'");
    target.updateCheckLayout = (RelativeLayout) finder.castView(view, R.id.layout_update_check, "field 'updateCheckLayout'");
  }

  /**
   * Clears exactly the fields that inject assigned, so the target no longer holds references to
   * those views.
   */
  @Override public void reset(T target) {
    target.actionBackIv = null;
    target.pushCheck = null;
    target.actionExitBtn = null;
    target.pushSwitchLayout = null;
    target.updateCheckLayout = null;
  }
}
