/*
 * Shows a paged list of invitation records fetched from the server, with pull-to-refresh and
 * pull-to-load-more. Requests go out through getYaoqingListReq using the shared pageNumber and
 * pageSize. loadComplete handles the YAOQING_LIST tag and either replaces or appends rows,
 * depending on the refresh flag that onRefresh, onResume and onLoadMore set before they ask. Each
 * response updates totalPage, which ends load-more once the pages run out. An empty first page
 * swaps the list for the empty layout.
 */
package com.velreno.zxc.customer.activity;

import android.os.Bundle;
import android.view.MotionEvent;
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
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.YaoqingListData;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyYaoqingListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnTouchListener{

    @InjectView(R.id.list_balance_item)
    XListView yaoqingList;
    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;
    @InjectView(R.id.img_back)
    ImageView imgBack;

    private BalanceItemAdapter mAdapter;

    /**
     * The 1-based page to ask for next: refresh and resume reset it to 1, and load-more raises it.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    private int totalPage = 1;
    /**
     * True when the pending request should replace the rows, false when it should append to them;
     * loadComplete and loadFail both branch on it.
     */
    private boolean refresh = true;

    private BaseDataLoader dataLoader = new BaseDataLoader(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_list);
        // Must run after setContentView so the injector finds the list, the empty layout and the
        // back button in the inflated layout.
        ButterKnife.inject(this);
        yaoqingList.setPullLoadEnable(true);
        yaoqingList.setPullRefreshEnable(true);
        yaoqingList.setXListViewListener(this, 100);
        imgBack.setOnTouchListener(this);
        initListener();
        getYaoqingListReq(true);
    }

    private void initListener(){
        imgBack.setOnTouchListener(this);
    }

    /**
     * Page values are sent as strings; for example, page 2 of size 5 becomes pageNumber "2" and
     * pageSize "5". showDialog is true only for the calls from onCreate and onResume.
     */
    private void getYaoqingListReq(boolean showDialog){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("pageNumber",pageNumber+"");
        params.put("pageSize",pageSize+"");
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV,showDialog,true,HttpTag.YAOQING_LIST,"/member/inviter/list.jhtml",params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if(HttpTag.YAOQING_LIST.equals(tag)){
            if (result.getData() instanceof ListDataType) {
                ListDataType<YaoqingListData> data = (ListDataType<YaoqingListData>)result.getData();
                totalPage = data.getTotalPages();
                List<YaoqingListData> items = data.getContent();
                if (items != null && items.size() > 0) {

                    // The first non-empty page creates the adapter around the response's own list,
                    // and later pages reuse that adapter.
                    if (mAdapter == null) {
                        mAdapter = new BalanceItemAdapter(items);
                        yaoqingList.setAdapter(mAdapter);
                        yaoqingList.stopRefresh();
                    } else {
                        yaoqingList.setRefreshTime();
                        // On refresh, the new page replaces the row list. Otherwise it is appended
                        // to the list the adapter holds, so page 2 of size 5 grows 5 rows to 10.
                        if (refresh) {
                            yaoqingList.stopRefresh();
                            mAdapter.setItems(items);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            yaoqingList.stopLoadMore();
                            mAdapter.getItems().addAll(items);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    emptyLayout.setVisibility(View.GONE);
                    yaoqingList.setVisibility(View.VISIBLE);
                }else if(!refresh){
                    yaoqingList.stopLoadMore();
                }else{
                    yaoqingList.stopRefresh();
                    emptyLayout.setVisibility(View.VISIBLE);
                    yaoqingList.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if(HttpTag.YAOQING_LIST.equals(tag)){
            yaoqingList.stopRefresh();
            yaoqingList.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if(!refresh){
                pageNumber--;
            }
        }
    }

    /**
     * Starts over from page 1 and switches load-more back on, in case onLoadMore turned it off.
     */
    public void onRefresh(int id) {
        refresh = true;
        yaoqingList.setPullLoadEnable(true);
        pageNumber = 1;
        getYaoqingListReq(false);
    }

    /**
     * Raises the page before comparing it with totalPage. With 3 pages, a pull after page 3 makes
     * pageNumber 4, so load-more is switched off and no request is sent.
     */
    public void onLoadMore(int id) {
        refresh = false;
        pageNumber++;
        if(pageNumber > totalPage){
            yaoqingList.setPullLoadEnable(false);
        }else{
            getYaoqingListReq(false);
        }
    }

    class BalanceItemAdapter extends BaseAdapter {

        private List<YaoqingListData> items;

        public BalanceItemAdapter(List<YaoqingListData> items){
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row inflates the item layout and stores its ViewHolder in the view's tag,
            // while a reused row reads the holder back, so injection runs only once per row view.
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_yaoqing_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.user_name.setText(items.get(position).username);
            viewHolder.yaoqing_time.setText(StringUtil.timestamp2DateDetail(items.get(position).createDate));
            return convertView;
        }

        /**
         * Returns the live list, which loadComplete appends to before it calls
         * notifyDataSetChanged.
         */
        public List<YaoqingListData> getItems() {
            return items;
        }

        public void setItems(List<YaoqingListData> items) {
            this.items = items;
        }
    }

    class ViewHolder{
        @InjectView(R.id.user_name)
        TextView user_name;
        @InjectView(R.id.yaoqing_time)
        TextView yaoqing_time;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if(MotionEvent.ACTION_UP != ev.getAction()){
            return true;
        }
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh = true;
        yaoqingList.setPullLoadEnable(true);
        pageNumber = 1;
        getYaoqingListReq(true);
    }
}
