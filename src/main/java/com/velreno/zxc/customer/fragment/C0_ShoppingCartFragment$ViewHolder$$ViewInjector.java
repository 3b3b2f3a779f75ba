/*
 * Binds the seven widgets of one cart list row to a row holder: the holder's constructor passes
 * its inflated row view here, and the cart adapter then reads these fields to show the product
 * image, name, price and quantity and to attach the plus, minus and delete handlers.
 */
package com.velreno.zxc.customer.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;

public class C0_ShoppingCartFragment$ViewHolder$$ViewInjector<T extends C0_ShoppingCartFragment.ViewHolder> implements ButterKnife.Injector<T>
{
    /**
     * Each field follows the same find-then-cast pattern: if the row layout lacks an id,
     * findRequiredView fails and names the field, and if the view has the wrong type, castView
     * fails.
     */
    @SuppressWarnings("unused") @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.img_fruit, "field 'imgFruit'");
        target.imgFruit = finder.castView(view, R.id.img_fruit, "field 'imgFruit'");
        view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
        target.imgDelete = finder.castView(view, R.id.img_delete, "field 'imgDelete'");
        view = finder.findRequiredView(source, R.id.edit_number, "field 'numberEdit'");
        target.numberEdit = finder.castView(view, R.id.edit_number, "field 'numberEdit'");
        view = finder.findRequiredView(source, R.id.img_plus, "field 'imgPlus'");
        target.imgPlus = finder.castView(view, R.id.img_plus, "field 'imgPlus'");
        view = finder.findRequiredView(source, R.id.img_minus, "field 'imgMinus'");
        target.imgMinus = finder.castView(view, R.id.img_minus, "field 'imgMinus'");
        view = finder.findRequiredView(source, R.id.txt_fruit_name, "field 'txtFruitName'");
        target.txtFruitName = finder.castView(view, R.id.txt_fruit_name, "field 'txtFruitName'");
        view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
        target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    }

    /**
     * Nulls all seven holder fields; a holder cleared this way needs a fresh inject before its row
     * can be bound again.
     */
    @Override public void reset(T target)
    {
        target.imgFruit = null;
        target.imgDelete = null;
        target.numberEdit = null;
        target.imgPlus = null;
        target.imgMinus = null;
        target.txtFruitName = null;
        target.txtAmount = null;
    }
}
