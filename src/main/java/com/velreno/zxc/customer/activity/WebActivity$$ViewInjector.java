/*
 * Binds WebActivity's title text, WebView and back image to the activity's fields, then clears
 * them again. inject looks up each id in the source. If the id is missing it fails, naming the
 * field in the message. Otherwise it casts the view to the field's type and stores it.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class WebActivity$$ViewInjector<T extends WebActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.txtTitle = (TextView) finder.castView(view, R.id.txt_title, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = (WebView) finder.castView(view, R.id.webView, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
        target.imgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'imgBack'");
    }

    /**
     * Nulls the same three fields that inject filled.
     */
    @Override public void reset(T target) {
        target.txtTitle = null;
        target.mWebView = null;
        target.imgBack = null;
    }
}
