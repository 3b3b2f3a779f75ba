/*
 * Lists a product's reviews, each with a name, date, text and star rating, in a pull-to-refresh
 * list that is paged five items per request. Every request carries the product_id extra of the
 * launching intent, and the response is handled under the PRODUCT_EVALUATION tag in loadComplete
 * or loadFail. pageNumber, totalPage and the refresh flag are shared between the pull callbacks
 * and those handlers. A refresh restarts at page 1 and replaces the rows, and a load-more advances
 * one page and appends its rows.
 */
package com.velreno.zxc.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsEvaluationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    @InjectView(R.id.list_evaluation)
    XListView evaluationList;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.layout_empty)
    LinearLayout emptyLayout;

    /**
     * 1-based page number for the next request. onLoadMore raises it before checking totalPage,
     * and loadFail lowers it after a failed load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 5;
    /**
     * Total pages reported by the last response; it is 0 until the first response arrives.
     */
    private int totalPage;

    private EvaluationAdapter evaluationAdapter;

    private BaseDataLoader evaluationLoader = new BaseDataLoader(this, this);

    /**
     * Marks whether the pending request is for page 1 (true) or for an appended page (false);
     * loadComplete and loadFail branch on it.
     */
    private boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_evaluation);
        // Must follow setContentView so the annotated views exist when they are looked up.
        ButterKnife.inject(this);
        initListener();
        evaluationRequest(true);
        evaluationList.setPullLoadEnable(true);
        evaluationList.setPullRefreshEnable(true);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        evaluationList.setXListViewListener(this, 1);
    }

    private void evaluationRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNumber + "");
        params.put("pageSize", pageSize + "");
        // The extra is read on every request rather than stored in a field.
        params.put("id", getIntent().getStringExtra("product_id"));
        evaluationLoader.load(1, showDialog, true, HttpTag.PRODUCT_EVALUATION, "/review/content.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if (HttpTag.PRODUCT_EVALUATION.equals(tag)) {
            if (result.getData() instanceof ListDataType) {
                // Review pages are read as ProductConsulation items, and getScore supplies each
                // row's rating.
                ListDataType<ProductConsulation> resObj = (ListDataType<ProductConsulation>) result.getData();
                totalPage = resObj.getTotalPages();
                List<ProductConsulation> cons = resObj.getContent();
                if (cons != null && cons.size() > 0) {
                    // The first non-empty page creates the adapter around the response's list.
                    // After that, a refresh replaces the list and a load-more appends to it.
                    if (evaluationAdapter == null) {
                        evaluationAdapter = new EvaluationAdapter(cons);
                        evaluationList.setAdapter(evaluationAdapter);
                        evaluationList.stopRefresh();
                    } else {
                        evaluationList.setRefreshTime();
                        if (refresh) {
                            evaluationList.stopRefresh();
                            evaluationAdapter.setEvaluations(cons);
                        } else {
                            evaluationList.stopLoadMore();
                            evaluationAdapter.getEvaluations().addAll(cons);
                        }
                        evaluationAdapter.notifyDataSetChanged();
                    }
                    evaluationList.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else if (!refresh) {
                    evaluationList.stopLoadMore();
                } else {
                    evaluationList.stopRefresh();
                    evaluationList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        // Ends the refresh or load-more; a failed page is asked for again on the next pull.
        evaluationList.stopRefresh();
        evaluationList.stopLoadMore();
        if (!refresh) {
            // For example, a failed request for page 2 sets pageNumber back to 1, so the next
            // pull-up asks for page 2 again.
            pageNumber--;
        }
    }

    @Override
    public void onRefresh(int id) {
        refresh = true;
        // Resets paging and re-enables pull-up, which onLoadMore turns off once the last page is
        // passed.
        pageNumber = 1;
        evaluationList.setPullLoadEnable(true);
        evaluationRequest(false);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        pageNumber++;
        // With totalPage 2, a pull-up from page 2 makes pageNumber 3, which is greater than 2, so
        // pull-up is disabled and nothing is requested.
        if (pageNumber > totalPage) {
            evaluationList.setPullLoadEnable(false);
            return;
        }
        evaluationRequest(false);
    }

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
     * Caches one row's views; the fields are package-private so the injector can assign them.
     */
    class ViewHolder {
        @InjectView(R.id.tv_evaluation_name)
        TextView tvEvaluationName;
        @InjectView(R.id.score_ratingbar)
        RatingBar score;
        @InjectView(R.id.tv_evaluation_date)
        TextView tvEvaluationDate;
        @InjectView(R.id.tv_evaluation_content)
        TextView tvEvaluationContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
    /**
     * Adapter over the review list. setEvaluations swaps the list on refresh and getEvaluations
     * exposes it for appending, and loadComplete follows either one with notifyDataSetChanged.
     */
    class EvaluationAdapter extends BaseAdapter {

        private List<ProductConsulation> evaluations;

        public EvaluationAdapter(List<ProductConsulation> consulations) {
            this.evaluations = consulations;
        }

        @Override
        public int getCount() {
            return evaluations.size();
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
            // Only new rows are inflated and bound; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_product_evaluation, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductConsulation cons = evaluations.get(position);
            // All four views are set on every call, so a recycled row shows nothing left over from
            // its previous item.
            viewHolder.tvEvaluationName.setText(cons.getMember().getName());
            viewHolder.score.setRating(cons.getScore());
            viewHolder.tvEvaluationDate.setText(StringUtil.timestamp2Date(cons.getCreateDate()));
            viewHolder.tvEvaluationContent.setText(cons.getContent());
            return convertView;
        }

        public List<ProductConsulation> getEvaluations() {
            return evaluations;
        }

        public void setEvaluations(List<ProductConsulation> evaluations) {
            this.evaluations = evaluations;
        }
    }
}
