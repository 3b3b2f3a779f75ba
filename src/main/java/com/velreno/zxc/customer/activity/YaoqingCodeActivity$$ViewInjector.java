/*
 * Binds YaoqingCodeActivity's share button, introduction text and yaoqing_code text to the
 * activity's fields. inject finds each required view by id, casts it to the field's type and
 * stores it. A missing id fails with the quoted field name. reset nulls the same three fields.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class YaoqingCodeActivity$$ViewInjector<T extends YaoqingCodeActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.shareBtn = (Button) finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        view = finder.findRequiredView(source, R.id.introduction, "field 'introduction'");
        target.introduction = (TextView) finder.castView(view, R.id.introduction, "field 'introduction'");
        view = finder.findRequiredView(source, R.id.yaoqing_code, "field 'yaoqingCode'");
        target.yaoqingCode = (TextView) finder.castView(view, R.id.yaoqing_code, "field 'yaoqingCode'");
    }

    @Override public void reset(T target) {
        target.shareBtn = null;
        target.introduction = null;
        target.yaoqingCode = null;
    }
}
