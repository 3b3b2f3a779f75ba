/*
 * Looks up the result screen's image, message text, button and title text in its layout through
 * ButterKnife's finder and assigns them to the target; reset nulls all four fields. The quoted
 * field name appears in the failure that findRequiredView raises when an id is missing.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class SharkResultActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.SharkResultActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_shake_result, "field 'ivShakeResult'");
        target.ivShakeResult = finder.castView(view, R.id.iv_shake_result, "field 'ivShakeResult'");
        view = finder.findRequiredView(source, R.id.tv_shake_content, "field 'tvShakeContent'");
        target.tvShakeContent = finder.castView(view, R.id.tv_shake_content, "field 'tvShakeContent'");
        view = finder.findRequiredView(source, R.id.btn_shake, "field 'btnShake'");
        target.btnShake = finder.castView(view, R.id.btn_shake, "field 'btnShake'");
        view = finder.findRequiredView(source, R.id.tv_shake_title, "field 'tvShakeTitle'");
        target.tvShakeTitle = finder.castView(view, R.id.tv_shake_title, "field 'tvShakeTitle'");
    }

    /**
     * Clears every field that inject assigned, so the target no longer holds those views.
     */
    @Override public void reset(T target) {
        target.ivShakeResult = null;
        target.tvShakeContent = null;
        target.btnShake = null;
        target.tvShakeTitle = null;
    }
}
