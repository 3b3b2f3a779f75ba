/*
 * Binds the five views of a favorite row to a MyFavoriteActivity.ViewHolder, and sets them back to
 * null in reset. The five are the name, price, market price, delete button and product image. Each
 * lookup uses findRequiredView on the row view. A row layout lacking one of these ids therefore
 * stops injection with an error that names the missing field.
 */
package com.velreno.zxc.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;

public class MyFavoriteActivity$ViewHolder$$ViewInjector<T extends MyFavoriteActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_fruit_name, "field 'txtFruitName'");
    target.txtFruitName = (TextView) finder.castView(view, R.id.txt_fruit_name, "field 'txtFruitName'");
    view = finder.findRequiredView(source, R.id.txt_market_price, "field 'txtMarketPrice'");
    target.txtMarketPrice = (TextView) finder.castView(view, R.id.txt_market_price, "field 'txtMarketPrice'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'imgDelete'");
    target.imgDelete = (ImageView) finder.castView(view, R.id.img_delete, "field 'imgDelete'");
    view = finder.findRequiredView(source, R.id.txt_price, "field 'txtPrice'");
    target.txtPrice = (TextView) finder.castView(view, R.id.txt_price, "field 'txtPrice'");
    // The image is cast to WebImageView, so the img_fruit view in the row layout must be of that
    // type or castView reports an error.
    view = finder.findRequiredView(source, R.id.img_fruit, "field 'imgFruit'");
    target.imgFruit = (WebImageView) finder.castView(view, R.id.img_fruit, "field 'imgFruit'");
  }

  @Override public void reset(T target) {
    target.txtFruitName = null;
    target.txtMarketPrice = null;
    target.imgDelete = null;
    target.txtPrice = null;
    target.imgFruit = null;
  }
}
