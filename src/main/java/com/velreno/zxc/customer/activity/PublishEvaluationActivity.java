/*
 * Collects a star rating and a written review for every item of one order and submits them
 * together. On create it requests the order detail for the sn passed under ORDER_ID. loadComplete
 * turns the order's items into EvaluationAdapter rows, each showing the item's name with a rating
 * bar and a text box. Publish reads each row's score and text back from the list by position and
 * refuses the whole batch if a row is incomplete. Otherwise it posts the batch as JSON with the
 * ADD_EVALUATION tag, and a success reply opens a dialog that returns RESULT_OK and finishes.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.MultipleEvaluation;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.OrderItem;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.view.ListViewExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：商品评论
 */
public class PublishEvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the order sn.
     */
    public static final String ORDER_ID = "order_id_evaluation";

    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.evaluation_list)
    ListViewExt listEvaluation;
    @InjectView(R.id.btn_publish)
    Button btnPublish;

    private EvaluationAdapter evaluationAdapter;
    private BaseDataLoader orderLoader = new BaseDataLoader(this, this);
    private BaseDataLoader addEvaluationLoader = new BaseDataLoader(this, this);
    /**
     * Nothing shown sets refresh to false, so a repeat order load replaces the adapter's list
     * rather than appending to it.
     */
    private boolean refresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_evaluation);
        ButterKnife.inject(this);
        initListener();
        evaluationRequest(true);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
    }

    private void evaluationRequest(boolean showDialog) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sn", getIntent().getStringExtra(ORDER_ID));
        orderLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog, true, HttpTagDispatch.HttpTag.ORDER_DETAIL, "member/order/view.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        if (HttpTagDispatch.HttpTag.ORDER_DETAIL.equals(tag)) {
            // Null or non-Order data leaves the list as it was.
            if (result.getData() instanceof Order) {
                Order order = (Order) result.getData();
                List<OrderItem> orderItemList = order.getOrderItems();
                // The first reply creates and attaches the adapter; later replies reuse it and
                // must notify it of the change.
                if (evaluationAdapter == null) {
                    evaluationAdapter = new EvaluationAdapter(orderItemList);
                    listEvaluation.setAdapter(evaluationAdapter);
                } else {
                    if (refresh) {
                        evaluationAdapter.setEvaluationList(orderItemList);
                    } else {
                        // Appending changes the very list the adapter holds, which came from an
                        // earlier Order.
                        evaluationAdapter.getEvaluationList().addAll(orderItemList);
                    }
                    evaluationAdapter.notifyDataSetChanged();
                }
            }
        } else if (HttpTagDispatch.HttpTag.ADD_EVALUATION.equals(tag)) {
            // A missing message or a non-success type shows no dialog and keeps the screen open.
            if (result.getMessage() != null && "success".equals(result.getMessage().getType())) {
                showConfirmDialog(false, "", result.getMessage().getContent(), getString(R.string.dialog_ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_publish:
                // There is nothing to publish until the order's items have loaded.
                if (evaluationAdapter != null) {
                    addEvaluationRequest(true);
                }
                break;
        }
    }

    private void addEvaluationRequest(boolean showDialog) {
        List<MultipleEvaluation> multipleEvaluationList = new ArrayList<MultipleEvaluation>();
        List<OrderItem> evaluationList = evaluationAdapter.getEvaluationList();
        for (int i = 0; i < evaluationList.size(); i++) {
            MultipleEvaluation evaluation = new MultipleEvaluation();
            // Ids are parsed as doubles and truncated, so an id of "123.0" is sent as "123"; a
            // non-numeric id throws NumberFormatException.
            long id = (long) Double.parseDouble(evaluationList.get(i).getId());
            evaluation.setId(id + "");
            // Rows are matched to items by child index, so child i must be the row for item i;
            // when no such child exists or it is not a LinearLayout, the item is sent with only
            // its id.
            View view = listEvaluation.getChildAt(i);
            if (view instanceof LinearLayout) {
                RatingBar ratingBar = (RatingBar) view.findViewById(R.id.score_goods_evaluation);
                EditText editText = (EditText) view.findViewById(R.id.edit_evaluation);
                String content = editText.getText().toString();
                // The cast truncates, so 3.5 stars becomes 3 and half a star becomes 0, which
                // counts as unrated.
                int score = (int) ratingBar.getRating();
                // One incomplete row aborts the whole batch and nothing is sent.
                if ("".equals(content) || score == 0) {
                    showToast("请给商品打分评价,谢谢!");
                    return;
                } else {
                    evaluation.setContent(editText.getText().toString());
                    evaluation.setScore((int) ratingBar.getRating());
                }
            }
            multipleEvaluationList.add(evaluation);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // The whole list goes to the server as a single JSON string under the key param.
        params.put("param", new Gson().toJson(multipleEvaluationList));
        addEvaluationLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog, true, HttpTagDispatch.HttpTag.ADD_EVALUATION, "/review/saves.jhtml", params);
    }

    /**
     * Holds the order items by reference and renders one row per item. setEvaluationList swaps the
     * list without notifying, so callers call notifyDataSetChanged themselves, as loadComplete
     * does.
     */
    class EvaluationAdapter extends BaseAdapter {

        private List<OrderItem> evaluationList;

        public EvaluationAdapter(List<OrderItem> evaluationList) {
            this.evaluationList = evaluationList;
        }

        @Override
        public int getCount() {
            return evaluationList.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed here; the activity reads them through getEvaluationList
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered; its holder is kept in
            // the view's tag so reused rows skip the lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_publish_evaluation, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OrderItem item = evaluationList.get(position);
            // Only the name is set per position, so the rating bar and text box keep whatever the
            // reused view already held.
            viewHolder.tvGoodsName.setText(item.getName());

            viewHolder.scoreGoodsEvaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                }
            });
            return convertView;
        }

        public List<OrderItem> getEvaluationList() {
            return evaluationList;
        }

        public void setEvaluationList(List<OrderItem> evaluationList) {
            this.evaluationList = evaluationList;
        }
    }

    /**
     * ButterKnife fills its fields from one row view in the constructor, so it is only usable once
     * built with an inflated item_publish_evaluation view.
     */
    class ViewHolder {
        @InjectView(R.id.score_goods_evaluation)
        RatingBar scoreGoodsEvaluation;
        @InjectView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @InjectView(R.id.edit_evaluation)
        EditText editEvaluation;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
