/*
 * Shows a list of Products as rows. getView inflates one cell per position the first time it is
 * asked for. It stores that cell in lmap, with a Viewholder as its tag, and refills the title,
 * prices, savings, booking dates and image on every call. Tapping the cart icon asks
 * shoppingcartmodel to add one unit of that product. Tapping the row or its photo opens the
 * product detail screen, passing the id as a string extra. refreshListData swaps in a new list and
 * asks the list view to redraw.
 */
package com.velreno.zxc.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.mymodel.Products;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;

import java.util.HashMap;
import java.util.List;

public class B1_ProductslistAdapter extends BaseAdapter {

	// Inflated cell views, kept per position and never recycled
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	private List<Products> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	private Activity mACT;// 父级的activity

	private ShoppingcartModel shoppingcartmodel;

	public B1_ProductslistAdapter(List<Products> pro_data, ShoppingcartModel shoppingcartmodel,
			Context context) {
		list = pro_data;
		this.shoppingcartmodel = shoppingcartmodel;
		// The context is cast to Activity, so a non-Activity context throws ClassCastException
		// here. The Activity is later used to start the detail screen, to set its transition and
		// to read colors.
		this.mACT = (Activity) context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * 刷新数据
	 */
	public void refreshListData(List<Products> list) {
		// Only the reference is replaced; getCount and getView read this new list on the redraw
		// that notifyDataSetChanged triggers.
		this.list = list;
		this.notifyDataSetChanged();
	}

	public void getPosition() {

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, not the product id.
		return position;
	}

	/**
	 * Shared scratch value: getView sets it for each row just before building that row's price
	 * layout params.
	 */
	private float weight;

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		// Cells are looked up by position in lmap, so the convertView handed in by the parent is
		// ignored.
		if (lmap.get(position) == null) {
			holder = new Viewholder();

			convertView = inflater.inflate(R.layout.b1_product_list_cell, null);

			holder.good_photo = (ImageView) convertView
					.findViewById(R.id.good_photo);
			holder.Lay_price = (LinearLayout) convertView
					.findViewById(R.id.Lay_price);
			holder.good_title = (TextView) convertView
					.findViewById(R.id.good_title);
			holder.good_text = (TextView) convertView
					.findViewById(R.id.good_text);
			holder.price_value = (TextView) convertView
					.findViewById(R.id.price_value);
			holder.marketPrice_value = (TextView) convertView
					.findViewById(R.id.marketPrice_value);
			holder.count_value = (TextView) convertView
					.findViewById(R.id.count_value);
			holder.text_dimension = (TextView) convertView
					.findViewById(R.id.text_dimension);
			holder.text_discount = (TextView) convertView
					.findViewById(R.id.text_discount);
			holder.text_remark = (TextView) convertView
					.findViewById(R.id.text_remark);
			holder.cart_btn = (ImageView) convertView
					.findViewById(R.id.cart_btn);
			lmap.put(position, convertView);
			convertView.setTag(holder);
		} else {
			convertView = lmap.get(position);
			holder = (Viewholder) convertView.getTag();
		}

		holder.good_title.setText(String.valueOf(list.get(position).fullName));

		// The memo counts as absent when it is null, empty or the literal text "null". Then the
		// memo line is hidden and the price block gets weight 4 instead of 0.8, taking up the
		// freed space.
		if (list.get(position).nameMemo == null
				|| "".equals(list.get(position).nameMemo)
				|| "null".equals(list.get(position).nameMemo)) {
			holder.good_text.setVisibility(View.GONE);
			weight = 4f;
		} else {
			holder.good_text.setVisibility(View.VISIBLE);
			weight = 0.8f;
			holder.good_text.setText(String.valueOf(list.get(position).nameMemo));
		}

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		holder.Lay_price.setLayoutParams(param);

		if ("null".equals(list.get(position).hits)) {
			holder.text_dimension.setText("");
		} else {
			holder.text_dimension.setText(String
					.valueOf((int) list.get(position).hits) + "人气");
		}

		holder.count_value.setText(String.valueOf((int) list.get(position).sales)
				+ "人付款");
		holder.price_value.setText("" + list.get(position).price);
		// The market price is shown struck through only when it differs from the sale price. For
		// example, price 80 and market 100 shows a crossed-out "¥100"; equal prices leave it
		// blank.
		if (list.get(position).price.doubleValue() != list.get(position).marketPrice.doubleValue()) {
			holder.marketPrice_value.setText("¥"
					+ list.get(position).marketPrice);
			holder.marketPrice_value.getPaint().setAntiAlias(true);
			holder.marketPrice_value.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		} else {
			holder.marketPrice_value.setText("");
		}
		// The saving is cast to int, so it is truncated. For example, market 100.0 minus price
		// 80.5 gives 19.5, shown as "已省19元". A zero or negative difference shows "已省0元".
		if ((list.get(position).marketPrice - list.get(position).price) > 0) {
			holder.text_discount.setText("已省"
					+ (int) (list.get(position).marketPrice - list
							.get(position).price) + "元");
		} else {
			holder.text_discount.setText("已省0元");
		}
		// Booking products hide the popularity text and replace the sales count with a yellow date
		// range in "M.d" form. For example, March 5 to March 9 gives "预订时间：3.5~3.9".
		if (list.get(position).isBooking == true) {
			holder.text_dimension.setVisibility(View.GONE);
			holder.count_value.setText("预订时间："
					+ DateFormat.format("M.d", list.get(position).bookBeginDate)
					+ "~"
					+ DateFormat.format("M.d", list.get(position).bookEndDate));
			holder.count_value.setTextColor(mACT.getResources().getColor(
					R.color.text_yellow));
		} else {
			// Non-booking rows restore visibility and color, because a cached cell may have been
			// changed by earlier data at the same position.
			holder.text_dimension.setVisibility(View.VISIBLE);
			holder.count_value.setTextColor(mACT.getResources().getColor(
					R.color.text_yellow2));
		}
		imageLoader.displayImage(list.get(position).image, holder.good_photo,
				GBShopApp.options);

		// The id is kept as a string for the intent extra and parsed back to int for the cart
		// call.
		final String productId = String.valueOf(list.get(position).products_id);
		holder.cart_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap adds exactly one unit of this product.
				shoppingcartmodel.fetchCart_add(
						Integer.parseInt(productId), 1);
			}
		});

		// The row and its photo both open the detail screen the same way.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mACT, B2_ProductDetailActivity.class);
				intent.putExtra("id", productId);
				mACT.startActivity(intent);
				mACT.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		holder.good_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mACT, B2_ProductDetailActivity.class);
				intent.putExtra("id", productId);
				mACT.startActivity(intent);
				mACT.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		return convertView;
	}

	/**
	 * Holds the cell's child views so a cached cell can be refilled without calling findViewById
	 * again.
	 */
	public class Viewholder {
		public ImageView cart_btn, good_photo;
		public LinearLayout Lay_price;
		public TextView good_title, good_text, text_remark, text_discount,
				text_dimension, price_value, marketPrice_value, count_value;
	}

}
