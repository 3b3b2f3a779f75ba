/*
 * Shows the member's coupons in a paged pull-to-refresh list and, in selection mode, hands a
 * tapped coupon's code back to the caller. Pages come through a data loader, which answers in
 * loadComplete or loadFail. The refresh flag and pageNumber, set by onRefresh, onLoadMore and the
 * add-coupon result, tell those callbacks whether to replace or extend the adapter's list. The
 * adapter builds each row's status, colour and date text from the coupon's begin and end times
 * against the current clock; an end time of zero means no end.
 */
package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.velreno.zxc.customer.model.res.Coupon;
import com.velreno.zxc.customer.model.res.Coupons;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Request code for the add-coupon screen; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    public static final int REQUEST_CODE_ADD_COUPONS = 244;
    /**
     * Callers set this extra to OPERATE_SELECT_COUPON to make a tap return the coupon. An absent
     * extra reads as -1, so taps then do nothing.
     */
    public static final String KEY_OPERATE_TYPE = "operate_type";

    public static final int OPERATE_SELECT_COUPON = 10;

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.list_coupons)
    XListView listCoupons;
    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;
    @InjectView(R.id.tv_add_coupons)
    TextView addCoupons;

    private CouponsAdapter couponsAdapter;

    /**
     * One-based page last requested. onLoadMore raises it before sending, and loadFail lowers it
     * again if that load fails.
     */
    private int pageNumber = 1;
    /**
     * Page count from the latest list response; onLoadMore uses it to stop at the last page.
     */
    private int totalPage;
    private int pageSize = 5;

    private BaseDataLoader couponsLoader = new BaseDataLoader(this, this);
    /**
     * True while the pending request is a first-page reload whose result replaces the list; false
     * when it is a further page to append.
     */
    private boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        ButterKnife.inject(this);
        initListener();
        // The first page is fetched with the loading dialog shown. Later reloads pass false and
        // rely on the list's own indicators.
        couponsRequest(true);
        listCoupons.setPullLoadEnable(true);
        listCoupons.setPullRefreshEnable(true);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        addCoupons.setOnClickListener(this);
        listCoupons.setXListViewListener(this, 1);
        listCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The list reports positions one higher than the adapter index, so position 1 is the
            // first coupon. A tap ends the screen only when the coupon passes checkStatus and
            // selection mode was asked for; the code goes back as coupon_code with RESULT_OK.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //select one coupon to use
                Coupons coupons = couponsAdapter.getCouponsList().get(position - 1);
                if (checkStatus(coupons)) {
                    int operateType = getIntent().getIntExtra(KEY_OPERATE_TYPE, -1);
                    if (operateType == OPERATE_SELECT_COUPON) {
                        Intent data = new Intent();
                        data.putExtra("coupon_code", coupons.getCode());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

            }
        });
    }

    /**
     * Sends pageNumber and pageSize as strings. The answer arrives in loadComplete or loadFail
     * under the PRODUCT_COUPONS_LIST tag.
     */
    private void couponsRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        couponsLoader.load(1, showDialog, true, HttpTag.PRODUCT_COUPONS_LIST,
                "/member/coupon_code/list.jhtml", params);
    }

    /**
     * A coupon is usable when it is not used, the clock is at or past its begin time, and the
     * clock is not past a non-zero end time. A missing Coupon leaves both times 0. Example: begin
     * 1000, end 2000 and now 1500 gives true; now 2500 gives false.
     */
    private boolean checkStatus(Coupons coupons) {
        long startDate = 0;
        long endDate = 0;
        long currDate = System.currentTimeMillis();
        Coupon coupon = coupons.getCoupon();
        if (coupon != null) {
            startDate = coupon.getBeginDate();
            endDate = coupon.getEndDate();
        }
        if (coupons.isUsed() || currDate < startDate
                || (endDate > 0 && currDate > endDate)) {
            return false;
        }
        return true;
    }

    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        if (HttpTag.PRODUCT_COUPONS_LIST.equals(tag)) {
            // A response with some other data shape is dropped without touching the list.
            if (!(result.getData() instanceof ListDataType)) {
                return;
            }
            ListDataType<Coupons> resObj = (ListDataType<Coupons>) result.getData();
            totalPage = resObj.getTotalPages();
            List<Coupons> couponsList = resObj.getContent();
            if (couponsList != null && couponsList.size() > 0) {
                // The first non-empty page creates the adapter, whatever the refresh flag says.
                // After that, a refresh replaces the list and a load-more appends into the list
                // the adapter holds.
                if (couponsAdapter == null) {
                    couponsAdapter = new CouponsAdapter(couponsList);
                    listCoupons.setAdapter(couponsAdapter);
                    listCoupons.stopRefresh();
                } else {
                    listCoupons.setRefreshTime();
                    if (refresh) {
                        listCoupons.stopRefresh();
                        couponsAdapter.setCouponsList(couponsList);
                    } else {
                        listCoupons.stopLoadMore();
                        couponsAdapter.getCouponsList().addAll(couponsList);
                    }
                    couponsAdapter.notifyDataSetChanged();
                }
                listCoupons.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else if (!refresh) {
                listCoupons.stopLoadMore();
            } else {
                // An empty first page swaps the list for the empty-state layout; an empty further
                // page only ends the load-more spinner.
                listCoupons.stopRefresh();
                listCoupons.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if (HttpTag.PRODUCT_COUPONS_LIST.equals(tag)) {
            listCoupons.stopRefresh();
            listCoupons.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if (!refresh) {
                pageNumber--;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Re-enables loading more, since onLoadMore turns it off after the last page, then asks
        // again for page 1 without the dialog.
        refresh = true;
        pageNumber = 1;
        listCoupons.setPullLoadEnable(true);
        couponsRequest(false);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        // The page is raised before the check. With totalPage 3 and pageNumber 3, it becomes 4,
        // loading more is switched off and no request goes out; it stays 4 until a refresh.
        pageNumber++;
        if (pageNumber > totalPage) {
            listCoupons.setPullLoadEnable(false);
        } else {
            couponsRequest(false);
        }
    }

    /**
     * Backs the list with the coupon list from the first non-empty response. loadComplete swaps or
     * extends that list and then calls notifyDataSetChanged.
     */
    class CouponsAdapter extends BaseAdapter {

        private List<Coupons> couponsList;

        public List<Coupons> getCouponsList() {
            return couponsList;
        }

        public void setCouponsList(List<Coupons> couponsList) {
            this.couponsList = couponsList;
        }

        public CouponsAdapter(List<Coupons> couponsList) {
            this.couponsList = couponsList;
        }

        @Override
        public int getCount() {
            return couponsList.size();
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
            // Recycled rows get back the ViewHolder kept in the view's tag, so text and colours
            // left by an earlier position are overwritten below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_coupons, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Coupons coupons = couponsList.get(position);
            viewHolder.tvCode.setText(String.format("%s %s", getResources().getString(R.string.coupons_code), coupons.getCode()));
            Coupon coupon = coupons.getCoupon();
            viewHolder.tvIntroduction.setText(coupon != null ? coupon.getIntroduction() : "");
            viewHolder.tvName.setText(coupon != null ? coupon.getName() : "");
            viewHolder.tvPriceMemo.setText(coupon != null ? coupon.getPriceMemo() : "");

            long startDate = 0;
            long endDate = 0;
            long currDate = System.currentTimeMillis();
            if (coupon != null) {
                startDate = coupon.getBeginDate();
                endDate = coupon.getEndDate();
            }
            if (coupons.isUsed()) {
                viewHolder.tvIsValid.setVisibility(View.VISIBLE);
                viewHolder.tvIsValid.setText(R.string.used);
            } else {
                viewHolder.tvIsValid.setVisibility(View.INVISIBLE);
            }
            // The invalid colour marks used or expired coupons; a coupon whose begin time is still
            // ahead keeps the valid colour.
            if (coupons.isUsed() || (endDate > 0 && currDate > endDate)) {
                viewHolder.tvPriceMemo.setBackgroundColor(getResources().getColor(R.color.coupons_invalid));
            } else {
                viewHolder.tvPriceMemo.setBackgroundColor(getResources().getColor(R.color.coupons_valid));
            }
            // The date checks run in order, and a later match overwrites the text. With begin
            // 3000, end 0 and now 1500, the text is first set to no limit, then to not started.
            if (endDate == 0) {
                viewHolder.tvDate.setText(R.string.no_limit);
            }
            if (endDate > 0 && currDate > endDate) {
                viewHolder.tvDate.setText(R.string.expired);
            }
            if (currDate < startDate) {
                viewHolder.tvDate.setText(R.string.not_start);
            }
            // With a begin time set and the clock inside the range, both dates are shown. For
            // begin 1000, end 2000 and now 1500, this branch wins.
            if (startDate > 0 && currDate >= startDate && currDate <= endDate) {
                String dateStr = String.format("%s %s %s %s", getString(R.string.coupons_valid_1),
                        StringUtil.timestamp2Date(startDate), getString(R.string.coupons_valid_2),
                        StringUtil.timestamp2Date(endDate));
                viewHolder.tvDate.setText(dateStr);
            }
            // With no begin time but an end still ahead, only the end date is shown, for example
            // begin 0, end 2000 and now 1500.
            if (startDate == 0 && endDate > 0 && currDate <= endDate) {
                String dateStr = String.format("%s %s", getString(R.string.coupons_valid_3),
                        StringUtil.timestamp2Date(endDate));
                viewHolder.tvDate.setText(dateStr);
            }
            return convertView;
        }
    }

    class ViewHolder {
        @InjectView(R.id.tv_introduction)
        TextView tvIntroduction;
        @InjectView(R.id.tv_is_valid)
        TextView tvIsValid;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_date)
        TextView tvDate;
        @InjectView(R.id.tv_price_memo)
        TextView tvPriceMemo;
        @InjectView(R.id.tv_code)
        TextView tvCode;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_coupons:
                Intent intent = new Intent(this, AddCouponsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_COUPONS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a coupon is added, the list reloads from page 1 the same way onRefresh does,
        // without the dialog.
        if (REQUEST_CODE_ADD_COUPONS == requestCode
                && RESULT_OK == resultCode) {
            refresh = true;
            pageNumber = 1;
            listCoupons.setPullLoadEnable(true);
            couponsRequest(false);
        }
    }
}
