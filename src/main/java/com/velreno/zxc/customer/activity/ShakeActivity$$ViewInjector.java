package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

/**
 * Binds the three views. findRequiredView throws, naming the field, if an id is absent.
 */
public class ShakeActivity$$ViewInjector<T extends com.velreno.zxc.customer.activity.ShakeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_shake_mobile, "field 'ivShakeMobile'");
        target.ivShakeMobile = (ImageView) finder.castView(view, R.id.iv_shake_mobile, "field 'ivShakeMobile'");
        view = (View) finder.findRequiredView(source, R.id.iv_shake_voice, "field 'ivShakeVoice'");
        target.ivShakeVoice = (ImageView) finder.castView(view, R.id.iv_shake_voice, "field 'ivShakeVoice'");
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    }

    /**
     * Clears all three bound views.
     */
    @Override public void reset(T target) {
        target.ivShakeMobile = null;
        target.ivShakeVoice = null;
        target.imgBack = null;
    }
}
