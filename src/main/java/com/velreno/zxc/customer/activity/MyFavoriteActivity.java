/*
 * Lists the member's favorite products in a paged XListView with pull-to-refresh, and lets each
 * one be removed. onRefresh and onLoadMore set refresh and pageNumber, and sendFavorRequest asks
 * for that page. loadComplete then replaces or appends rows according to the flag. Deleting first
 * asks for confirmation in a dialog and stores the row's position in removeIndex, then sends the
 * delete request. The row is dropped from the adapter's list only when the response's message type
 * is "success".
 */
package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Favorite;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavoriteActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    
    @InjectView(R.id.img_back) ImageView imgBack;
    @InjectView(R.id.favorite_list) XListView favoriteList;
    @InjectView(R.id.layout_empty) LinearLayout emptyLayout;
    
    private FavoriteAdapter mAdapter;
    
    private int pageNumber = 1;
    /**
     * Ten rows are requested per page.
     */
    private int pageSize = 10;
    /**
     * The total page count from the last list response; onLoadMore stops requesting once
     * pageNumber exceeds it.
     */
    private int totalPage;
    
    private BaseDataLoader favoriteLoader = new BaseDataLoader(this, this);
    
    /**
     * The position of the row whose delete request was last sent; it is -1 until a delete is
     * confirmed. loadComplete removes this index when the delete succeeds.
     */
    private int removeIndex = -1;
    /**
     * A separate loader for deletes. Its requests carry the USER_COLLECT_DELETE tag, so
     * loadComplete can tell them apart from list pages.
     */
    private BaseDataLoader delFavorLoader = new BaseDataLoader(this, this);
    
    /**
     * True for the first load and for refresh, which replace the rows; false for load-more, which
     * appends rows.
     */
    private boolean refresh = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.inject(this);
        
        // Only this first list request shows a dialog.
        sendFavorRequest(true);
        favoriteList.setPullLoadEnable(true);
        favoriteList.setPullRefreshEnable(true);
        imgBack.setOnClickListener(this);
        favoriteList.setXListViewListener(this, 1);
    }
    
    private void sendFavorRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Page values are put in as Integers here, not as strings.
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        favoriteLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog, true, HttpTagDispatch.HttpTag.USER_COLLECT_LIST,
                "member/favorite/list.jhtml", params);
    }

    private void delFavorRequest(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Every delete request shows the dialog.
        delFavorLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.USER_COLLECT_DELETE,
                "member/favorite/delete.jhtml", params);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        
        if (HttpTagDispatch.HttpTag.USER_COLLECT_LIST.equals(tag) && result.getData() instanceof ListDataType) {
            ListDataType<Favorite> resObj = (ListDataType<Favorite>) result.getData();
            
            totalPage = resObj.getTotalPages();
            
            List<Favorite> favors = resObj.getContent();
            
            if(favors != null && favors.size() > 0){
                // On the first non-empty page the adapter wraps the response list itself, so
                // load-more appends and deletes change that same list.
                if(mAdapter == null){
                    mAdapter = new FavoriteAdapter(favors);
                    favoriteList.setAdapter(mAdapter);
                    favoriteList.stopRefresh();
                }else{
                    favoriteList.setRefreshTime();
                    // For example, with two pages of 10 loaded, a refresh leaves 10 rows, while a
                    // third load-more page of 10 gives 30.
                    if (refresh) {
                        favoriteList.stopRefresh();
                        mAdapter.setItems(favors);
                    } else {
                        favoriteList.stopLoadMore();
                        mAdapter.getItems().addAll(favors);
                   }
                    mAdapter.notifyDataSetChanged();
                }
                
                favoriteList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }else if(!refresh){
                // An empty load-more page only ends the loading; an empty refresh shows the empty
                // layout.
                favoriteList.stopLoadMore();
            }else{
                favoriteList.stopRefresh();
                favoriteList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
        
        // The delete succeeded, so the stored row is dropped and the list redrawn. mAdapter exists
        // here because the delete button is only shown inside one of its rows.
        if(HttpTagDispatch.HttpTag.USER_COLLECT_DELETE.equals(tag) && "success".equals(result.getMessage().getType())){
            mAdapter.getItems().remove(removeIndex);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if (HttpTagDispatch.HttpTag.USER_COLLECT_LIST.equals(tag)) {
            favoriteList.stopRefresh();
            favoriteList.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if (!refresh) {
                pageNumber--;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        refresh = true;
        // Resets to page 1 before the request, so the response replaces all rows.
        pageNumber = 1;
        sendFavorRequest(false);
        // Turns load-more back on after an earlier pull passed the last page.
        favoriteList.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        pageNumber ++;
        // The page is advanced before the check. With totalPage 2 and pageNumber 2, a pull makes
        // it 3, disables load-more and sends nothing.
        if(pageNumber > totalPage){
            favoriteList.setPullLoadEnable(false);
        }else{
            sendFavorRequest(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }
    
    /**
     * Rows are read from items by position. getItem returns null and getItemId returns 0 for every
     * position.
     */
    class FavoriteAdapter extends BaseAdapter{

        private List<Favorite> items;
        
        public FavoriteAdapter(List<Favorite> items){
            this.items = items;
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_favorite, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{ 
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            
            // The + "" concatenation turns a null image URL or name into the text "null".
            viewHolder.imgFruit.setImageWithURL(MyFavoriteActivity.this, items.get(position).getImage() + "");
            viewHolder.txtFruitName.setText(items.get(position).getName() + "");
            
            // The price is orange HTML with a smaller currency sign in front. The market price is
            // grey and struck through.
            String priceHtml = "<font color='#ff6600' size='14'>￥</font>" +
                                "<font color='#ff6600' size='100'>" + items.get(position).getPrice() + "</font>";
            String marketPriceHtml = "<font color='#666666' size='42'>￥" + items.get(position).getMarketPrice() + "</font>";
            viewHolder.txtPrice.setText(Html.fromHtml(priceHtml));
            viewHolder.txtMarketPrice.setText(Html.fromHtml(marketPriceHtml));
            // setFlags replaces all paint flags with strike-through only, so anti-aliasing is
            // turned on again on the next line.
            viewHolder.txtMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.txtMarketPrice.getPaint().setAntiAlias(true);
            
            // A new confirm dialog is built on each bind, and its listener captures this position.
            // Yes records removeIndex and sends a delete for this favorite's id; any other button
            // only closes the dialog.
            final MyDialog dialog = new MyDialog(MyFavoriteActivity.this, "收藏", "确认删除吗？");
            dialog.setOnClickListener(new MyDialog.OnClickListener() {
                @Override
                public void onClick(int which) {
                    dialog.dismiss();
                    if (which == R.id.yes) {
                        removeIndex = position;
                        Favorite favor = items.get(position);
                        delFavorRequest(favor.getId() + "");
                    }
                }
            });
            
            // The delete icon only opens the dialog; the request is sent from the dialog's Yes
            // button.
            viewHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.show();
                }
            });
            
            // Tapping the row opens the product details, passing this favorite's getId() value as
            // a string extra.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyFavoriteActivity.this, B2_ProductDetailActivity.class);
                    intent.putExtra("id", items.get(position).getId() + "");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
            
            return convertView;
        }
        
        public List<Favorite> getItems() {
            return items;
        }

        public void setItems(List<Favorite> items) {
            this.items = items;
        }

    }
    
    /**
     * Holds the five views of one item_favorite row, bound from the row view by
     * ButterKnife.inject.
     */
    class ViewHolder{
        @InjectView(R.id.txt_fruit_name) TextView txtFruitName;
        @InjectView(R.id.txt_market_price) TextView txtMarketPrice;
        @InjectView(R.id.img_delete) ImageView imgDelete;
        @InjectView(R.id.txt_price) TextView txtPrice;
        @InjectView(R.id.img_fruit) WebImageView imgFruit;
        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
    
}
