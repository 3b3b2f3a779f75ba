/*
 * Shows the member's consultations from member/consultation/list.jhtml as a paged XListView with
 * pull-to-refresh. onCreate binds the views and asks for page 1. onRefresh and onLoadMore set the
 * shared refresh flag and pageNumber before sending a request. loadComplete and loadFail then read
 * that flag to decide whether to replace or append rows and which spinner to stop.
 * ConsulationAdapter holds the current rows, and tapping a row opens the product it is about.
 */
package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Consulation;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.Product;
import com.velreno.zxc.customer.model.res.Reply;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyConsulationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    
    @InjectView(R.id.img_back) ImageView imgBack;
    @InjectView(R.id.list_consulation) XListView consulationList;
    @InjectView(R.id.layout_empty) LinearLayout emptyLayout;
    
    private ConsulationAdapter consulationAdapter;
    
    /**
     * A 1-based page index sent with each request. It is reset to 1 on refresh and advanced before
     * each load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    /**
     * The total page count from the last list response. It stays 0 until the first response
     * arrives, and onLoadMore stops requesting once pageNumber passes it.
     */
    private int totalPage;
    
    private BaseDataLoader consulationLoader = new BaseDataLoader(this, this);
    
    /**
     * True for the first load and for pull-to-refresh, which replace the rows. False for
     * load-more, which appends rows. Both response handlers read it.
     */
    private boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_consulation);
        ButterKnife.inject(this);
        
        initListener();
        // Only this first request passes showDialog true; the refresh and load-more requests pass
        // false.
        consultRequest(true);
        consulationList.setPullLoadEnable(true);
        consulationList.setPullRefreshEnable(true);
    }
    
    private void initListener(){
        imgBack.setOnClickListener(this);
        consulationList.setXListViewListener(this, 1);
    }
    
    private void consultRequest(boolean showDialog){
        Map<String, Object> params = new HashMap<String, Object>();
        // Page values are sent as strings, so pageNumber 2 goes out as "2".
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        consulationLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog, true, HttpTagDispatch.HttpTag.CONSULATION_LIST, "member/consultation/list.jhtml", params);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        
        // Responses with other tags, or whose data is not a ListDataType, are handled only by the
        // base class.
        if(HttpTagDispatch.HttpTag.CONSULATION_LIST.equals(tag) && result.getData() instanceof ListDataType){
            ListDataType<Consulation> resObj = (ListDataType<Consulation>)result.getData();
            totalPage = resObj.getTotalPages();
            List<Consulation> cons = resObj.getContent();
                    
            if(cons != null && cons.size() > 0){
                // On the first non-empty page the adapter wraps the returned list itself, so later
                // load-more pages are appended to that same list.
                if(consulationAdapter == null){
                    consulationAdapter = new ConsulationAdapter(cons);
                    consulationList.setAdapter(consulationAdapter);
                    consulationList.stopRefresh();
                }else{
                    consulationList.setRefreshTime();
                    // A refresh swaps in the new page as the whole list, while load-more adds it
                    // to the end. For example, 5 rows plus a second page of 5 gives 10 rows.
                    if (refresh) {
                        consulationList.stopRefresh();
                        consulationAdapter.setConsulations(cons);
                    } else {
                        consulationAdapter.getConsulations().addAll(cons);
                        consulationList.stopLoadMore();
                   }
                    consulationAdapter.notifyDataSetChanged();
                }
                
                consulationList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }else if(!refresh){
                consulationList.stopLoadMore();
            }else{
                consulationList.stopRefresh();
                consulationList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if(HttpTagDispatch.HttpTag.CONSULATION_LIST.equals(tag)){
            consulationList.stopRefresh();
            consulationList.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if(!refresh){
                pageNumber--;
            }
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

    @Override
    public void onRefresh(int id) {
        // The flag and the page reset must come before the request, because the response handler
        // reads them.
        refresh = true;
        pageNumber = 1;
        consultRequest(false);
        // Turns load-more back on in case onLoadMore turned it off after passing the last page.
        consulationList.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        // The page is advanced before the check. With totalPage 3 and pageNumber 3, the next pull
        // makes it 4, disables load-more and sends no request.
        pageNumber ++;
        if(pageNumber > totalPage){
            consulationList.setPullLoadEnable(false);
        }else{
            consultRequest(false);
        }
    }

    /**
     * Rows are read from the list directly by position. getItem returns null and getItemId returns
     * 0 for every position.
     */
    class ConsulationAdapter extends BaseAdapter{
        
        private List<Consulation> consulations;
        
        public ConsulationAdapter(List<Consulation> consulations){
            this.consulations = consulations;
        }

        @Override
        public int getCount() {
            return consulations.size();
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
            
            // A recycled row reuses the ViewHolder stored in its tag. A new row is inflated and
            // bound only when convertView is null.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_consulation, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            Consulation cons = consulations.get(position);
            List<Reply> reps = cons.getReplyConsultations();
            viewHolder.txtConsulation.setText(cons.getContent());
            viewHolder.txtCreateDate.setText(StringUtil.timestamp2DateDetail(cons.getCreateDate()));
            
            // Only the first reply is shown. With no replies, the reply text is hidden and the
            // question text gets a 10dp bottom padding instead.
            if(reps != null && reps.size() > 0){
                viewHolder.txtReply.setText(reps.get(0).getContent());
                viewHolder.txtReply.setVisibility(View.VISIBLE);
                viewHolder.txtConsulation.setPadding(ApkUtil.dp2px(10), 0, ApkUtil.dp2px(10), 0);
            }else{
                viewHolder.txtReply.setVisibility(View.GONE);
                viewHolder.txtConsulation.setPadding(ApkUtil.dp2px(10), 0, ApkUtil.dp2px(10), ApkUtil.dp2px(10));
            }
            
            // A fresh listener is set on each bind, so a recycled row opens the product for its
            // current position. Rows whose consultation has no product do nothing when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Product prd = consulations.get(position).getProduct();
                    if(prd != null){
                        Intent intent = new Intent(MyConsulationActivity.this, B2_ProductDetailActivity.class);
                        // The product id is passed to the detail screen as a string extra.
                        intent.putExtra("id", prd.getId() + "");
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            });
            
            return convertView;
        }
        
        public List<Consulation> getConsulations() {
            return consulations;
        }

        public void setConsulations(List<Consulation> consulations) {
            this.consulations = consulations;
        }

    }
    
    /**
     * Holds the three text views of one item_consulation row, bound from the row view by
     * ButterKnife.inject.
     */
    class ViewHolder{
        @InjectView(R.id.txt_create_date) TextView txtCreateDate;
        @InjectView(R.id.txt_consulation) TextView txtConsulation;
        @InjectView(R.id.txt_reply) TextView txtReply;
        
        public ViewHolder(View view){
            ButterKnife.inject(this, view);
        }
    }
}
