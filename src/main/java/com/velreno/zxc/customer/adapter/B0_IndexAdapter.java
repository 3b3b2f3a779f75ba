/*
 * Feeds a list of TAGS to a list view. Each row shows the tag's name and up to three of its
 * products, each with image, price and title. Rows are not recycled through convertView. Instead
 * each inflated row is cached in lmap by position and returned again for that position until
 * refreshListData swaps the list and clears the cache. Each product image carries its product id
 * as a view tag. A touch listener opens B2_ProductDetailActivity with that id when a press lasts
 * under 300 ms. The context passed in must be an Activity, because it is cast for starting
 * activities and transitions.
 */
package com.velreno.zxc.customer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.mymodel.SIMPLEPRODUCTS;
import com.velreno.zxc.customer.mymodel.TAGS;

import java.util.HashMap;
import java.util.List;

public class B0_IndexAdapter extends BaseAdapter {
	/**
	 * Held by reference and read on every getCount and getView call, so it must not be null.
	 */
	private List<TAGS> list;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	private Activity mACT;
	public B0_IndexAdapter(List<TAGS> datalist, Context context) {
		this.list = datalist;
		// A context that is not an Activity throws ClassCastException here.
		mACT=(Activity) context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);      
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * lmap is cleared, so every row is built again for the new list.
	 */
	public void refreshListData(List<TAGS> l){
		list = l;
		lmap.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// v is replaced in both branches below; rows come from lmap, not from convertView.
		View v = convertView;
		Dishholder holder = null;
		// The first call for a position inflates and wires a new row; later calls return that same
		// View object.
		if (lmap.get(position) == null) {
			holder = new Dishholder();
			v = inflater.inflate(R.layout.b0_index_tags_cell, null);
			holder.home_cat_text=(TextView) v.findViewById(R.id.home_cat_text);
			
			holder.home_cat_photo_one=(ImageView) v.findViewById(R.id.home_cat_photo_one);
			holder.home_cat_photo_two=(ImageView) v.findViewById(R.id.home_cat_photo_two);
			holder.home_cat_photo_three=(ImageView) v.findViewById(R.id.home_cat_photo_three);
			// Each slot gets its own listener instance, but all of them share the adapter's
			// startTime and consumingTime fields.
			holder.home_cat_photo_one.setOnTouchListener(new productlistener());
			holder.home_cat_photo_two.setOnTouchListener(new productlistener());
			holder.home_cat_photo_three.setOnTouchListener(new productlistener());
			
			holder.tag_price1=(TextView) v.findViewById(R.id.tag_price1);
			holder.tag_price2=(TextView) v.findViewById(R.id.tag_price2);
			holder.tag_price3=(TextView) v.findViewById(R.id.tag_price3);
			
			holder.tag_title1=(TextView) v.findViewById(R.id.tag_title1);
			holder.tag_title2=(TextView) v.findViewById(R.id.tag_title2);
			holder.tag_title3=(TextView) v.findViewById(R.id.tag_title3);
			
			// Caches the row for this position and keeps its holder in the view's tag for the else
			// branch.
			lmap.put(position, v);
			v.setTag(holder);
		} else {
			v = lmap.get(position);
			holder = (Dishholder) v.getTag();
		}
		
		// The name and product slots are refilled on every call, including for cached rows.
		holder.home_cat_text.setText(list.get(position).name);
		if(list.get(position).items!=null){
			int cnt = list.get(position).items.size();
			// Slots at or beyond cnt are not touched, and a row is built fresh after each refresh,
			// so they stay empty.
			if(cnt > 0){
				SIMPLEPRODUCTS product = list.get(position).items.get(0);
				imageLoader.displayImage(product.image, holder.home_cat_photo_one,GBShopApp.options);
				holder.tag_price1.setText("¥"+product.price);
				holder.tag_title1.setText(product.name);
				// The product id goes into the image's tag, which productlistener reads on
				// release.
				holder.home_cat_photo_one.setTag(product.simpleproducts_id);
			}
			if(cnt > 1){
				SIMPLEPRODUCTS product = list.get(position).items.get(1);
				imageLoader.displayImage(product.image, holder.home_cat_photo_two,GBShopApp.options);
				holder.tag_price2.setText("¥"+product.price);
				holder.tag_title2.setText(product.name);
				holder.home_cat_photo_two.setTag(product.simpleproducts_id);
			}
			if(cnt > 2){
				SIMPLEPRODUCTS product = list.get(position).items.get(2);
				imageLoader.displayImage(product.image, holder.home_cat_photo_three,GBShopApp.options);
				holder.tag_price3.setText("¥"+product.price);
				holder.tag_title3.setText(product.name);
				holder.home_cat_photo_three.setTag(product.simpleproducts_id);
			}									
		}
		return v;
	}
	public class productlistener implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_DOWN records the start time; the following ACTION_UP measures the press from
			// it.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				startTime = System.nanoTime();
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				// Converts nanoseconds to milliseconds: a 250,000,000 ns press gives 250 ms, under
				// the 300 ms limit, so it counts as a tap.
				consumingTime = (System.nanoTime() - startTime)/1000000;//按下时长（毫秒）
				if(consumingTime<300){
					// A slot that never got a product has no tag and opens nothing.
					if(v.getTag()==null){return false;}
					// The tag must be a String; the id is passed to the detail screen under the
					// extra "id".
					String simpleproducts_id =(String) v.getTag();
					Intent in=new Intent(mACT, B2_ProductDetailActivity.class);//商品详情页
					in.putExtra("id", simpleproducts_id);
					mACT.startActivity(in);
					mACT.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				}
			}
			// Always returns false, so the event is also left to the view's own handling.
			return false;
		}		
	}
	/**
	 * Shared by every productlistener in every row, so press timing assumes one touch at a time.
	 */
	public long startTime;
	public long consumingTime;
	/**
	 * Keeps one row's views so a cached row can be refilled without calling findViewById again.
	 */
	public class Dishholder{
		public ImageView home_cat_photo_one;
		public ImageView home_cat_photo_two;
		public ImageView home_cat_photo_three;
		public TextView home_cat_text;
		
		public TextView tag_price1;
		public TextView tag_title1;

		public TextView tag_price2;
		public TextView tag_title2;

		public TextView tag_price3;
		public TextView tag_title3;
	}
}
