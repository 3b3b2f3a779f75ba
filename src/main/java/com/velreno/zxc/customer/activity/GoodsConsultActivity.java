/*
 * Shows a product's consultations, each with its first reply when one exists, in a pull-to-refresh
 * list that pages through the server five items at a time, and opens a screen for posting a new
 * one. Every request carries the product id from the launching intent, and the response is handled
 * in loadComplete or loadFail under the PRODUCT_CONSULATION tag. pageNumber and the refresh flag
 * are shared between the pull callbacks and those handlers. A refresh restarts at page 1 and
 * replaces the rows, and a load-more advances one page and appends its rows.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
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
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.ProductConsulation;
import com.velreno.zxc.customer.model.res.Reply;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsConsultActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @InjectView(R.id.list_consulation)
    XListView consulationList;
    @InjectView(R.id.tv_publish)
    TextView tv_publish;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;

    /**
     * 1-based page number sent to the server: set to 1 on refresh, raised on load-more and lowered
     * again when that load fails.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    /**
     * Page count from the latest response, compared against in onLoadMore; it is 0 until the first
     * page arrives.
     */
    private int totalPage;
    private String productId;

    private ConsulationAdapter consulationAdapter;

    private BaseDataLoader consulationLoader = new BaseDataLoader(this, this);

    /**
     * True when the pending request is for page 1 (first load, pull refresh or return from
     * publishing) and false for a load-more; it starts true so the first response is handled as a
     * refresh.
     */
    private boolean refresh = true;
    private final int REQUEST_CODE_SEND_CONSULTATION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_consult);
        productId=getIntent().getStringExtra("product_id");
        // Must come after setContentView because the annotated views are looked up in that layout,
        // and initListener needs those views.
        ButterKnife.inject(this);
        initListener();
        // Only this opening request passes true for showDialog; requests triggered by pulling pass
        // false.
        consultRequest(true);
        consulationList.setPullLoadEnable(true);
        consulationList.setPullRefreshEnable(true);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        // Sends pull-down to onRefresh and pull-up to onLoadMore; the 1 comes back as their id
        // argument, which neither method reads.
        consulationList.setXListViewListener(this, 1);
    }

    private void consultRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        params.put("id", productId);
        consulationLoader.load(1, showDialog, true, HttpTag.PRODUCT_CONSULATION, "/consultation/content.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if (HttpTag.PRODUCT_CONSULATION.equals(tag)) {
            if (result.getData() instanceof ListDataType) {
                ListDataType<ProductConsulation> resObj = (ListDataType<ProductConsulation>) result.getData();
                totalPage = resObj.getTotalPages();
                List<ProductConsulation> cons = resObj.getContent();
                if (cons != null && cons.size() > 0) {
                    // The first non-empty page creates the adapter around the response's own list.
                    // After that, a refresh replaces the list and a load-more appends to it.
                    if (consulationAdapter == null) {
                        consulationAdapter = new ConsulationAdapter(cons);
                        consulationList.setAdapter(consulationAdapter);
                        consulationList.stopRefresh();
                    } else {
                        consulationList.setRefreshTime();
                        if (refresh) {
                            consulationList.stopRefresh();
                            consulationAdapter.setConsulations(cons);
                        } else {
                            consulationList.stopLoadMore();
                            // Appends into the list the adapter currently holds, which is the
                            // content list of the last refreshed response.
                            consulationAdapter.getConsulations().addAll(cons);
                        }
                        consulationAdapter.notifyDataSetChanged();
                    }
                    consulationList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else if (!refresh) {
                    consulationList.stopLoadMore();
                } else {
                    consulationList.stopRefresh();
                    consulationList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        // Ends the refresh or load-more; a failed page is asked for again on the next pull.
        consulationList.stopRefresh();
        consulationList.stopLoadMore();
        // For example, a failed request for page 3 leaves pageNumber at 2.
        if (!refresh) {
            pageNumber--;
        }
    }

    @Override
    public void onRefresh(int id) {
        refresh = true;
        // Starting again from page 1 also re-enables pull-up, which onLoadMore turns off once the
        // last page is passed.
        pageNumber = 1;
        consulationList.setPullLoadEnable(true);
        consultRequest(false);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        // Worked case: with totalPage 3 and pageNumber 3, a pull-up makes it 4, which is greater
        // than 3, so load-more is disabled and no request is sent.
        pageNumber++;
        if (pageNumber > totalPage) {
            consulationList.setPullLoadEnable(false);
            return;
        }
        consultRequest(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_publish:
                // Reuses the same Intent object that started this activity, so its extras,
                // including product_id, reach PublishConsulationActivity; setClass changes only
                // the target.
                Intent intent = getIntent();
                intent.setClass(this,PublishConsulationActivity.class);
                startActivityForResult(intent,REQUEST_CODE_SEND_CONSULTATION);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one row's views. The fields are package-private so the injector can assign them
     * directly.
     */
    class ViewHolder {
        @InjectView(R.id.tv_consultation_name)
        TextView tvConsultationName;
        @InjectView(R.id.tv_consultation_date)
        TextView tvConsultationDate;
        @InjectView(R.id.tv_consultation_reply)
        TextView tvConsultationReply;
        @InjectView(R.id.tv_consultation_content)
        TextView tvConsultationContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the publish screen triggers a reload, which repeats the
        // onRefresh steps from page 1.
        if (REQUEST_CODE_SEND_CONSULTATION == requestCode && Activity.RESULT_OK == resultCode) {
            refresh = true;
            pageNumber = 1;
            consulationList.setPullLoadEnable(true);
            consultRequest(false);
        }
    }

    /**
     * Renders whatever consultation list it currently holds. loadComplete either swaps that list
     * through setConsulations or appends through getConsulations, and then calls
     * notifyDataSetChanged.
     */
    class ConsulationAdapter extends BaseAdapter {

        private List<ProductConsulation> consulations;

        public ConsulationAdapter(List<ProductConsulation> consulations) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its holder in its tag, so inflating and looking up
            // views happens only for new rows.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_product_consulation, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductConsulation cons = consulations.get(position);

            List<Reply> reps = cons.getReplyConsultations();

            viewHolder.tvConsultationName.setText(cons.getMember().getName());
            viewHolder.tvConsultationDate.setText(StringUtil.timestamp2Date(cons.getCreateDate()));
            viewHolder.tvConsultationContent.setText(cons.getContent());
            // Only the first reply is shown. Padding is set in both branches because a recycled
            // row keeps whatever padding its previous item gave it: 0 with a reply, and 10dp left
            // and bottom without one.
            if (reps != null && reps.size() > 0) {
                viewHolder.tvConsultationReply.setText(reps.get(0).getContent());
                viewHolder.tvConsultationReply.setVisibility(View.VISIBLE);
                viewHolder.tvConsultationContent.setPadding(0,0,0,0);
            } else {
                viewHolder.tvConsultationReply.setVisibility(View.GONE);
                viewHolder.tvConsultationContent.setPadding(ApkUtil.dp2px(10),0,0,ApkUtil.dp2px(10));
            }
            return convertView;
        }

        public List<ProductConsulation> getConsulations() {
            return consulations;
        }

        public void setConsulations(List<ProductConsulation> consulations) {
            this.consulations = consulations;
        }
    }
}
