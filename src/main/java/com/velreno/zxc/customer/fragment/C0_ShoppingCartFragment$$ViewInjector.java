/*
 * Binds the shopping cart fragment's seven view fields to the views with matching ids in an
 * inflated layout, and clears them again; the fragment reaches this binding through
 * ButterKnife.inject right after inflating its layout.
 */
package com.velreno.zxc.customer.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velreno.zxc.customer.R;

public class C0_ShoppingCartFragment$$ViewInjector<T extends C0_ShoppingCartFragment> implements ButterKnife.Injector<T>
{
    /**
     * Each field is looked up with findRequiredView, which fails with the quoted field description
     * if source lacks that id, and is then cast to the field's declared type by castView; each
     * lookup is independent, so their order does not matter.
     */
    @SuppressWarnings("unused") @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.list_prd, "field 'mPrdList'");
        target.mPrdList = finder.castView(view, R.id.list_prd, "field 'mPrdList'");
        view = finder.findRequiredView(source, R.id.layout_cart_empty, "field 'emptyCartLayout'");
        target.emptyCartLayout = finder.castView(view, R.id.layout_cart_empty, "field 'emptyCartLayout'");
        view = finder.findRequiredView(source, R.id.txt_empty, "field 'txtEmpty'");
        target.txtEmpty = finder.castView(view, R.id.txt_empty, "field 'txtEmpty'");
        view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitBtn'");
        target.mSubmitBtn = finder.castView(view, R.id.submit, "field 'mSubmitBtn'");
        view = finder.findRequiredView(source, R.id.layout_prd_list, "field 'prdListLayout'");
        target.prdListLayout = finder.castView(view, R.id.layout_prd_list, "field 'prdListLayout'");
        view = finder.findRequiredView(source, R.id.bottom_shop_area, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_shop_area, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.txt_total_amount, "field 'txtTotalAmount'");
        target.txtTotalAmount = finder.castView(view, R.id.txt_total_amount, "field 'txtTotalAmount'");
    }

    /**
     * Drops every view reference that inject set, so the fragment stops holding views; the fields
     * must be injected again before any code reads them.
     */
    @Override public void reset(T target)
    {
        target.mPrdList = null;
        target.emptyCartLayout = null;
        target.txtEmpty = null;
        target.mSubmitBtn = null;
        target.prdListLayout = null;
        target.bottomLayout = null;
        target.txtTotalAmount = null;
    }
}
