/*
 * Looks up the shake screen's phone image, voice toggle and back image in its layout through
 * ButterKnife's finder and assigns them to the target; reset sets all three fields back to null.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class ShakeActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.ShakeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail, and the quoted text names the field in that
        // failure.
        view = finder.findRequiredView(source, R.id.iv_shake_mobile, "field 'ivShakeMobile'");
        target.ivShakeMobile = finder.castView(view, R.id.iv_shake_mobile, "field 'ivShakeMobile'");
        view = finder.findRequiredView(source, R.id.iv_shake_voice, "field 'ivShakeVoice'");
        target.ivShakeVoice = finder.castView(view, R.id.iv_shake_voice, "field 'ivShakeVoice'");
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    }

    @Override public void reset(T target) {
        target.ivShakeMobile = null;
        target.ivShakeVoice = null;
        target.imgBack = null;
    }
}
