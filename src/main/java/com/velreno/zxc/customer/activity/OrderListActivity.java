/*
 * Shows orders of the type named in the launching intent as a paged list with pull-down refresh
 * and pull-up paging, and lets each row cancel, delete, pay for, confirm receipt of, review or
 * open its order. Four loaders send the list, cancel, delete and receipt-confirm requests, and
 * every reply comes back through loadComplete or loadFail, which branch on the HttpTag. Page 1 is
 * reloaded in onResume, on pull-down, after a successful receipt confirm and after the review
 * screen returns OK. The shared refresh flag decides whether a list reply replaces the adapter's
 * orders or is appended to them. A login broadcast closes the screen.
 */
package com.velreno.zxc.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ListDataType;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.OrderItem;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the list's pull events and for clicks on the back image.
 */
public class OrderListActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    @InjectView(R.id.order_list)
    XListView orderListView;
    @InjectView(R.id.layout_order_empty)
    LinearLayout orderEmptyLayout;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.txt_title)
    TextView txtTitle;

    private MyProgressDialog dialog;

    /**
     * Each request kind has its own loader, but all of them report to this activity, and
     * loadComplete tells their replies apart by HttpTag, not by loader.
     */
    private BaseDataLoader orderLoader = new BaseDataLoader(this, this);
    private BaseDataLoader orderCancelLoader = new BaseDataLoader(this, this);
    private BaseDataLoader orderDeleteLoader = new BaseDataLoader(this, this);
    private BaseDataLoader recvConfirmLoader = new BaseDataLoader(this, this);
    private OrderAdapter orderAdapter;

    /**
     * 1-based page of the newest list request; every reload resets it to 1, and onLoadMore raises
     * it by one.
     */
    private int pageNum = 1;
    /**
     * Total page count from the last list reply. It is 0 until a reply arrives, so a pull-up
     * before that gives page 2 > 0 and turns paging off.
     */
    private int totalPage;
    /**
     * True when the pending list reply should replace the adapter's orders, false when it should
     * be appended; onLoadMore is the only place that sets it false.
     */
    private boolean refresh = true;

    //确认付款
    private final int AWAIT_PAY = 1;
    //确认收货
    private final int AWAIT_SHIP = 2;
    //预定中
    private final int BOOKING = 3;
    // 已完成
    private final int COMPLETED = 4;

    /**
     * Row position to drop from the adapter when a cancel or delete reply reports success; it
     * stays -1 until a confirm dialog's positive button sets it.
     */
    private int removeIndex = -1;
    /**
     * Read from the order_type extra; it is sent with every list request and picks the title.
     */
    private String type;

    /**
     * Set on receipt confirm; the success reply reloads from page 1 rather than reading it.
     */
    private int shipIndex = -1;

    /**
     * Request code for the review screen; onActivityResult reloads the list only when this code
     * comes back together with RESULT_OK.
     */
    private final int REQ_CODE_EVALUATION = 100;

    /**
     * Finishes this screen when a login broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    BroadcastReceiver mAutoReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Binds the annotated fields. It must run after setContentView, because initListener, the
        // list setup and setUpTitle below all dereference these views.
        ButterKnife.inject(this);

        dialog = new MyProgressDialog(this, getString(R.string.hold_on));

        //获取类型
        type = getIntent().getStringExtra("order_type");

        mAutoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderListActivity.this.finish();
            }
        };

        IntentFilter filter = new IntentFilter(BaseModel.LOGIN_BROADCAST);
        // LocalBroadcastManager delivers only broadcasts sent through it inside this app, so only
        // such a LOGIN_BROADCAST reaches the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAutoReceiver, filter);

        initListener();
        // No list request is sent here; onResume runs after onCreate and loads page 1.
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);

        setUpTitle(type);
    }

    /**
     * Each check is a separate if that calls equals on a literal, so a null or unknown type is
     * safe and leaves the title set by the layout; at most one branch can match.
     */
    private void setUpTitle(String type) {
        if ("await_pay".equals(type)) {
            txtTitle.setText(R.string.profile_obligation);
        }
        
        if ("shipped".equals(type)) {
            txtTitle.setText(R.string.profile_forthegoods);
        }
        
        if ("booking".equals(type)) {
            txtTitle.setText(R.string.appointment);
        }
        
        if ("await_ship".equals(type)) {
            txtTitle.setText(R.string.profile_readyforshipment);
        }
    }

    /**
     * The page number goes out as a string, so page 2 becomes "2", together with the type.
     * showDialog is false for pull, resume and review reloads, and true after a receipt confirm.
     * The reply comes back tagged ORDER_LIST.
     */
    private void initRequest(boolean showDialog, String type, int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNumber", pageNum + "");
        params.put("type", type);
        orderLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog, true, HttpTag.ORDER_LIST, "member/order/list.jhtml", params);
    }

    /**
     * Cancel, delete and receipt confirm each send only the order's sn and pass true in the place
     * where initRequest passes showDialog; loadComplete matches their replies by tag.
     */
    private void cancelOrderReq(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        orderCancelLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.ORDER_CANCLE, "member/order/cancel.jhtml", params);
    }

    private void deleteOrderReq(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        orderDeleteLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.ORDER_DELETE, "member/order/delete.jhtml", params);
    }

    private void shipCofirmReq(String sn) {
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);
        recvConfirmLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.RECV_CONFIRM, "member/order/complete.jhtml", params);
    }

    private void initListener() {
        // Registers for pull events with id 1; onRefresh and onLoadMore do not read the id.
        orderListView.setXListViewListener(this, 1);
        imgBack.setOnClickListener(this);
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Finishes on finger-up and returns true, so this listener consumes every touch on
                // the back image.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    finish();
                }
                return true;
            }
        });
    }

    //显示返回的结果
    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);

        // Both pull animations are stopped before the data is checked, so the header and footer
        // leave their loading state even when the reply is empty or malformed.
        if (HttpTag.ORDER_LIST.equals(tag)) {
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
            // Data that is not a ListDataType, null included, since instanceof is false for null,
            // is shown as the empty state.
            if (result.getData() instanceof ListDataType) {
                orderListView.setRefreshTime();
                ListDataType<Order> resObj = (ListDataType<Order>) result.getData();
                totalPage = resObj.getTotalPages();
                List<Order> orders = resObj.getContent();

                // The first non-empty page creates the adapter over the reply's own list. Later
                // pages either replace that list or are appended to it. For example, page 2 with 5
                // orders after a page 1 of 10 gives 15 rows.
                if (orders != null && orders.size() > 0) {
                    if (orderAdapter == null) {
                        orderAdapter = new OrderAdapter(orders);
                        orderListView.setAdapter(orderAdapter);
                    } else {
                        if (refresh) {
                            orderAdapter.setOrders(orders);
                        } else {
                            orderAdapter.getOrders().addAll(orders);
                        }

                        orderAdapter.notifyDataSetChanged();
                    }

                    orderListView.setVisibility(View.VISIBLE);
                    orderEmptyLayout.setVisibility(View.GONE);
                } else {
                    orderListView.setVisibility(View.GONE);
                    orderEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                orderListView.setVisibility(View.GONE);
                orderEmptyLayout.setVisibility(View.VISIBLE);
            }
        }

        // On a success message, the row stored when the cancel dialog was confirmed is removed
        // locally instead of reloading the list.
        if (HttpTag.ORDER_CANCLE.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                orderAdapter.getOrders().remove(removeIndex);
                orderAdapter.notifyDataSetChanged();
            }
        }

        // Delete success is handled like cancel, through the same removeIndex.
        if (HttpTag.ORDER_DELETE.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                orderAdapter.getOrders().remove(removeIndex);
                orderAdapter.notifyDataSetChanged();
            }
        }

        // Receipt confirm success reloads page 1 with the dialog shown, so the row takes its new
        // status from the server instead of being edited in place.
        if (HttpTag.RECV_CONFIRM.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                //修改状态
                refresh = true;
                pageNum = 1;
                initRequest(true, type, pageNum);
                orderListView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
        if (HttpTag.ORDER_LIST.equals(tag)) {
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
            // The failed page is asked for again on the next pull.
            if (!refresh) {
                // For example, a pull-up for page 3 fails, pageNum drops back to 2, and the next
                // pull-up raises it to 3 again; a failed refresh leaves pageNum at 1.
                pageNum -= 1;
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Starts over at page 1 and re-enables pull-up, which onLoadMore may have turned off at
        // the last page.
        refresh = true;
        pageNum = 1;
        initRequest(false, type, pageNum);
        orderListView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(int id) {
        refresh = false;
        // pageNum is raised before the check. With totalPage 3 and pageNum 3 it becomes 4, which
        // is past the end, so pull-up is turned off and no request is sent.
        pageNum += 1;

        if (pageNum > totalPage) {
            orderListView.setPullLoadEnable(false);
        } else {
            initRequest(false, type, pageNum);
        }
    }

    @Override
    public void onClick(View v) {
        // The back image is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Reloads from page 1 only when the review screen returns RESULT_OK; other request codes
        // and results leave the list as it is.
        if (requestCode == REQ_CODE_EVALUATION && resultCode == RESULT_OK) {
            refresh = true;
            pageNum = 1;
            initRequest(false, type, pageNum);
            orderListView.setPullLoadEnable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes to the front, the first time included, so
        // returning from the payment or detail screens shows current orders.
        refresh = true;
        pageNum = 1;
        initRequest(false, type, pageNum);
        orderListView.setPullLoadEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered a second time.
        if (mAutoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAutoReceiver);
            mAutoReceiver = null;
        }
    }

    /**
     * Holds the order list by reference. The activity appends to and removes from getOrders()
     * directly and then calls notifyDataSetChanged itself; setOrders swaps the list without
     * notifying.
     */
    class OrderAdapter extends BaseAdapter {

        private List<Order> orders;

        public OrderAdapter(List<Order> orders) {
            this.orders = orders;
        }

        @Override
        public int getCount() {
            // loadComplete hands the constructor and setOrders only non-empty lists, so orders is
            // never null here.
            return orders.size();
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
            ViewHolder holder;

            // A row is inflated only when no recycled view is offered. The holder is stored in the
            // view's tag, so recycled rows skip the id lookups.
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(R.layout.item_order, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Order order = orders.get(position);

            //设置订单编号
            String order_no = "";
            // A null sn is shown as an empty number, so the #order_no placeholder in the string
            // resource is still replaced.
            if (order.getSn() == null) {
                order_no = "";
            } else {
                order_no = order.getSn();
            }
            holder.txtOrderNo.setText(getString(R.string.order_no).replace("#order_no", order_no));

            // The amount is appended after the currency sign in its string form.
            holder.txtRealPay.setText("￥ " + order.getAmount());

            List<OrderItem> items = order.getOrderItems();

            // Only the first item's name and thumbnail are shown; a row with no items keeps
            // whatever name and image its view already had.
            if (items != null && items.size() > 0) {
                OrderItem item = items.get(0);
                
                if (!TextUtils.isEmpty(item.getFullName())) {
                    holder.txtFruitName.setText(item.getFullName());
                } else {
                    holder.txtFruitName.setText("");
                }

                String imgUrl = item.getThumbnail();
                holder.imgFruit.setImageWithURL(OrderListActivity.this, imgUrl);
            }

            // Visibility comes from independent if blocks applied in order, so a later match
            // overrides an earlier one. Confirmed and unpaid shows pay and cancel; confirmed,
            // unpaid and shipped ends with only receipt confirm, because that block runs last.
            String orderStatus = order.getOrderStatus();
            String payStatus = order.getPaymentStatus();
            String shipStatus = order.getShippingStatus();
            boolean isReviewed = order.getIsReviewed();

            //未确认
            if ("unconfirmed".equals(orderStatus)) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
            }

            //已确认
            if ("confirmed".equals(orderStatus)) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
            }

            //已取消
            if ("cancelled".equals(orderStatus)) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.VISIBLE);
            }

            //已预定
            if ("booked".equals(orderStatus)) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.VISIBLE);
            }

            //已完成，未评价
            if ("completed".equals(orderStatus) && !isReviewed) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.VISIBLE);
                holder.imgDelete.setVisibility(View.VISIBLE);
            }

            //已完成，已评价
            if ("completed".equals(orderStatus) && isReviewed) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.VISIBLE);
            }

            //待付款
            if (!"cancelled".equals(orderStatus) && !"completed".equals(orderStatus) && "unpaid".equals(payStatus)) {
                holder.btnPay.setVisibility(View.VISIBLE);
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.btnRecvConfrim.setVisibility(View.GONE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
            }

            //待收货
            if ("confirmed".equals(orderStatus) && "shipped".equals(shipStatus)) {
                holder.btnPay.setVisibility(View.GONE);
                holder.btnCancel.setVisibility(View.GONE);
                holder.btnRecvConfrim.setVisibility(View.VISIBLE);
                holder.btnReview.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
            }

            // A new listener is built on each bind so it captures this row's position and order; a
            // recycled view therefore acts on the row it currently shows.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), getString(R.string.tip_cancel_order), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    //确定
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        // The position is stored before the request because the
                                        // reply carries only a tag; loadComplete removes this
                                        // index on success.
                                        removeIndex = position;
                                        cancelOrderReq(order.getSn());
                                    }
                                }
                            });
                            break;

                        case R.id.img_delete:
                            showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), getString(R.string.tip_delete_order), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    //确定
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        removeIndex = position;
                                        deleteOrderReq(order.getSn());
                                    }
                                }
                            });
                            break;

                        case R.id.btn_pay:

                            Intent payIntent = new Intent(OrderListActivity.this, C2_PaymentActivity.class);
                            // Passes the sn as text and the amount payable to the payment screen;
                            // no result is awaited, and onResume reloads the list on return.
                            payIntent.putExtra("sn", orders.get(position).getSn() + "");
                            payIntent.putExtra("total_amount", orders.get(position).getAmountPayable());
                            startActivity(payIntent);

                            break;

                        case R.id.btn_recv_confirm:
                            showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), getString(R.string.tip_recv_confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();

                                    //确定
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        // Records the position and sends the receipt confirm; on
                                        // success the whole list is reloaded from page 1.
                                        shipIndex = position;
                                        shipCofirmReq(order.getSn());
                                    }

                                }
                            });
                            break;

                        case R.id.btn_review:
                            Intent intent = new Intent(OrderListActivity.this, PublishEvaluationActivity.class);
                            intent.putExtra("order_id_evaluation", order.getSn());
                            // Started for a result so onActivityResult can reload the list once
                            // the review screen returns OK.
                            startActivityForResult(intent, REQ_CODE_EVALUATION);
                            break;
                    }
                }
            };

            holder.btnCancel.setOnClickListener(clickListener);
            holder.imgDelete.setOnClickListener(clickListener);
            holder.btnPay.setOnClickListener(clickListener);
            holder.btnRecvConfrim.setOnClickListener(clickListener);
            holder.btnReview.setOnClickListener(clickListener);

            // Tapping the row outside its buttons opens the order detail for this row's sn.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent orderDetailIntent = new Intent(OrderListActivity.this, OrderDetailActivity.class);
                    orderDetailIntent.putExtra("sn", orders.get(position).getSn());
                    startActivity(orderDetailIntent);
                }
            });

            return convertView;
        }

        public List<Order> getOrders() {
            return orders;
        }

        public void setOrders(List<Order> orders) {
            this.orders = orders;
        }

        //得到当前订单的状态
        private int getOrderStatus(String status, String payStatus, String shippingStatus) {

            if ("completed".equals(status)) {
                if ("unpaid".equals(payStatus)) {
                    return AWAIT_PAY;
                }

                if ("shipped".equals(shippingStatus) && "paid".equals(payStatus)) {
                    return AWAIT_SHIP;
                }
            }

            if ("booking".equals(status)) {
                return BOOKING;
            }

            return -1;
        }


        /**
         * Holds one row's nine views; the constructor binds them from the inflated row view, and
         * getView keeps the holder in the row's tag for reuse.
         */
        class ViewHolder {
            @InjectView(R.id.txt_order_no)
            TextView txtOrderNo;

            @InjectView(R.id.txt_real_pay)
            TextView txtRealPay;

            @InjectView(R.id.btn_pay)
            Button btnPay;
            
            @InjectView(R.id.btn_review)
            Button btnReview;

            @InjectView(R.id.txt_fruit_name)
            TextView txtFruitName;

            @InjectView(R.id.img_fruit)
            WebImageView imgFruit;

            @InjectView(R.id.btn_cancel)
            Button btnCancel;

            @InjectView(R.id.btn_recv_confirm)
            Button btnRecvConfrim;

            @InjectView(R.id.img_delete)
            ImageView imgDelete;

            public ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
