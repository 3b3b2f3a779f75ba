/*
 * Shows the member's balance history as a paged list with pull-to-refresh and pull-up loading.
 * onResume and a pull-down reset to page 1 and request with refresh set, while a pull-up advances
 * pageNumber and requests with refresh cleared. loadComplete reads that flag to replace or append
 * rows, and it takes totalPage from each response, which onLoadMore uses to stop paging. The back
 * and recharge views act on touch-up.
 */
package com.velreno.zxc.customer.activity;

import android.graphics.Color;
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
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.BalanceItem;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDetail extends BaseActivity implements XListView.IXListViewListener,View.OnTouchListener{
    @InjectView(R.id.list_balance_item)
    XListView balanceItemList;
    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.txt_recharge)
    TextView txtRecharge;

    private BalanceItemAdapter mAdapter;

    /**
     * Paging state shared by the request methods and the load callbacks; totalPage starts at 1 and
     * is replaced by each response.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    private int totalPage = 1;
    /**
     * True for a first-page load and false for a next-page load; loadComplete and loadFail read it
     * to decide how to treat the result.
     */
    private boolean refresh = true;

    /**
     * The activity serves as both callback and context, so results arrive in this class's
     * loadComplete and loadFail.
     */
    private BaseDataLoader dataLoader = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        ButterKnife.inject(this);
        // No data is requested here; the first load comes from onResume, which runs after
        // onCreate.
        balanceItemList.setPullLoadEnable(true);
        balanceItemList.setPullRefreshEnable(true);
        balanceItemList.setXListViewListener(this, 100);
        imgBack.setOnTouchListener(this);
        initListener();
    }

    private void initListener() {
        txtRecharge.setOnTouchListener(this);
        imgBack.setOnTouchListener(this);
    }

    /**
     * Page number and size go to the server as strings. isLoading is passed as the loader's second
     * argument: true from onResume, false from the pull gestures.
     */
    private void getDepositListReq(boolean isLoading){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNumber",pageNumber+"");
        params.put("pageSize",pageSize+"");
        dataLoader.load(1, isLoading, true, HttpTagDispatch.HttpTag.DEPOSIT_LIST, "member/deposit/list.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        // Only DEPOSIT_LIST results carrying a ListDataType are handled here, after the base class
        // has seen every result.
        if(HttpTagDispatch.HttpTag.DEPOSIT_LIST.equals(tag) && result.getData() instanceof ListDataType){
            ListDataType<BalanceItem> data = (ListDataType<BalanceItem>)result.getData();
            totalPage = data.getTotalPages();
            List<BalanceItem> items= data.getContent();
            if(null != items && items.size() > 0){
                // The first non-empty response creates the adapter around that list, whatever
                // refresh says; later responses replace or append.
                if(null == mAdapter){
                    mAdapter = new BalanceItemAdapter(items);
                    balanceItemList.setAdapter(mAdapter);
                    balanceItemList.stopRefresh();
                }else{
                    balanceItemList.setRefreshTime();
                    if(refresh){
                        balanceItemList.stopRefresh();
                        mAdapter.setItems(items);
                        mAdapter.notifyDataSetChanged();
                    }else{
                        balanceItemList.stopLoadMore();
                        // Appending adds to the adapter's current list, which is the list object
                        // from an earlier response.
                        mAdapter.getItems().addAll(items);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                emptyLayout.setVisibility(View.GONE);
                balanceItemList.setVisibility(View.VISIBLE);
            }else if(!refresh){
                balanceItemList.stopLoadMore();
            }else{
                balanceItemList.stopRefresh();
                emptyLayout.setVisibility(View.VISIBLE);
                balanceItemList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if(HttpTagDispatch.HttpTag.DEPOSIT_LIST.equals(tag)){
            balanceItemList.stopRefresh();
            balanceItemList.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if(!refresh){
                pageNumber--;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        refresh = true;
        // Pull-load is re-enabled because onLoadMore turns it off after the last page.
        balanceItemList.setPullLoadEnable(true);
        pageNumber = 1;
        getDepositListReq(false);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        // For example, with totalPage 3 and pages 1 to 3 shown, the next pull makes pageNumber 4,
        // so pull-load is switched off and nothing is requested. pageNumber stays 4 until a
        // refresh or onResume resets it.
        pageNumber++;
        if(pageNumber > totalPage){
            balanceItemList.setPullLoadEnable(false);
        }else{
            getDepositListReq(false);
        }
    }

    /**
     * Adapter over the list from the latest responses; getItem and getItemId return fixed values,
     * so only getCount and getView depend on the data.
     */
    class BalanceItemAdapter extends BaseAdapter{
        private List<BalanceItem> items;

        public BalanceItemAdapter(List<BalanceItem> items){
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
            ViewHolder viewHolder;
            // Rows are reused: a new row inflates the layout and keeps its ViewHolder in the tag,
            // and a reused row takes its holder back from there.
            if(null == convertView){
                convertView = getLayoutInflater().inflate(R.layout.item_balance_detail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            String operate = items.get(position).getType();
            long dateT = items.get(position).getCreateDate();
            double balance = items.get(position).getBalance();

            // A type none of the checks below knows shows no operation or amount.
            viewHolder.txtOperate.setText("");
            viewHolder.txtCash.setText("");
            // At most one of these checks matches, since operate is compared with a different
            // string each time. Debit types show the debit with a minus sign in one color, and
            // credit types show the credit with a plus sign in another.
            if("adminChargeback".equals(operate)){
                viewHolder.txtOperate.setText(R.string.admin_charge_back);
                viewHolder.txtCash.setText("-"+items.get(position).getDebit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#fd8144"));
            }
            if("admin_payment".equals(operate)){
                viewHolder.txtOperate.setText(R.string.admin_payment);
                viewHolder.txtCash.setText("-"+items.get(position).getDebit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#fd8144"));
            }
            if("adminRecharge".equals(operate)){
                viewHolder.txtOperate.setText(R.string.admin_recharge);
                viewHolder.txtCash.setText("+"+items.get(position).getCredit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#71ac18"));
            }
            if("adminRefunds".equals(operate)){
                viewHolder.txtOperate.setText(R.string.admin_refunds);
                viewHolder.txtCash.setText("+"+items.get(position).getCredit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#71ac18"));
            }
            if("memberPayment".equals(operate)){
                viewHolder.txtOperate.setText(R.string.member_payment);
                viewHolder.txtCash.setText("-"+items.get(position).getDebit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#fd8144"));
            }
            if("memberRecharge".equals(operate)){
                viewHolder.txtOperate.setText(R.string.member_recharge);
                viewHolder.txtCash.setText("+"+items.get(position).getCredit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#71ac18"));
            }
            if("memberIncome".equals(operate)){
                viewHolder.txtOperate.setText(R.string.member_income);
                viewHolder.txtCash.setText("+" + items.get(position).getCredit());
                viewHolder.txtCash.setTextColor(Color.parseColor("#71ac18"));
            }


            viewHolder.txtDate.setText(StringUtil.timestamp2DateDetail(dateT));
            // The label's #cash placeholder is replaced with the balance, so a balance of 12.5
            // puts 12.5 in that place.
            viewHolder.txtBalance.setText(getString(R.string.label_curr_balance).replaceAll("#cash",balance+""));
            return convertView;
        }

        public List<BalanceItem> getItems() {
            return items;
        }

        public void setItems(List<BalanceItem> items) {
            this.items = items;
        }
    }

    /**
     * Holds the four row views; the constructor binds them from the row view through ButterKnife.
     */
    class ViewHolder{
        @InjectView(R.id.txt_date)
        TextView txtDate;
        @InjectView(R.id.txt_balance)
        TextView txtBalance;
        @InjectView(R.id.txt_cash)
        TextView txtCash;
        @InjectView(R.id.txt_operate)
        TextView txtOperate;
        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Only touch-up acts, but true is returned for every event on the back and recharge views.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()){
            if(R.id.img_back == v.getId()){
                finish();
            }
            if(R.id.txt_recharge == v.getId()){
                BalanceDetail.this.go(RechargeActivity.class);
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Reloads page 1 every time the screen comes back, for example on returning from
        // RechargeActivity, with isLoading true, unlike the pull gestures.
        super.onResume();
        refresh = true;
        balanceItemList.setPullLoadEnable(true);
        pageNumber = 1;
        getDepositListReq(true);
    }
}
