/*
 * Shows one order, identified by the "sn" intent extra, and offers the actions allowed by its
 * status. onCreate sets the layout, binds the views, wires click listeners, registers a local
 * login-broadcast receiver that closes the screen, and requests the order detail. Server replies
 * come back through loadComplete, which tells them apart by HttpTag: the detail reply fills the
 * screen through initView, and successful cancel, delete or receipt-confirm replies close the
 * activity. Cancel, delete and confirm clicks first ask in a yes/no dialog, while pay and comment
 * open other activities. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.velreno.zxc.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.OrderItem;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so one onClick method handles every action button and the back
 * image.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are set by the generated injector when ButterKnife.inject runs in onCreate, so
     * they are null before that call.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.txt_order_no)
    TextView txtOrderNo;
    @InjectView(R.id.txt_delivery_way)
    TextView txtDeliveryWay;
    @InjectView(R.id.txt_receiver_name)
    TextView txtReceiverName;
    @InjectView(R.id.txt_receiver_phone)
    TextView txtReceiverPhone;
    @InjectView(R.id.txt_address)
    TextView txtAddress;
    @InjectView(R.id.txt_pay_type)
    TextView txtPayType;
    @InjectView(R.id.txt_booking_time)
    TextView txtBookingTime;
    @InjectView(R.id.txt_place_order_time)
    TextView txtOrderTime;
    @InjectView(R.id.txt_deliver_time)
    TextView txtDeliveryTime;
    @InjectView(R.id.txt_agent_shop)
    TextView txtAgentShop;
    @InjectView(R.id.txt_agent_shop_phone)
    TextView txtAgentShopPhone;
    @InjectView(R.id.txt_express)
    TextView txtExpress;
    @InjectView(R.id.txt_memo)
    TextView txtMemo;
    @InjectView(R.id.txt_prd_stat)
    TextView txtPrdStat;
    @InjectView(R.id.txt_ship_fee)
    TextView txtShipFee;
    @InjectView(R.id.txt_sales_prompt)
    TextView txtSalePrompt;
    @InjectView(R.id.txt_coupon)
    TextView txtCoupon;
    @InjectView(R.id.txt_ticket_head)
    TextView txtTicketHead;
    @InjectView(R.id.txt_ticket_body)
    TextView txtTicketBody;
    @InjectView(R.id.txt_paid)
    TextView txtPaid;
    @InjectView(R.id.txt_real_pay)
    TextView txtRealPay;
    @InjectView(R.id.btn_pay)
    Button payBtn;
    @InjectView(R.id.btn_cancel)
    Button cancelBtn;
    @InjectView(R.id.btn_delete)
    Button deleteBtn;
    @InjectView(R.id.btn_comment)
    Button commentBtn;
    @InjectView(R.id.btn_recv_confirm)
    Button recvConfirmBtn;

    @InjectView(R.id.layout_book_time)
    LinearLayout bookTimeLayout;


    /**
     * A plain LinearLayout rather than a ListView: initView adds each order item as a child view
     * instead of going through an adapter.
     */
    @InjectView(R.id.list_order_item)
    LinearLayout orderItemList;
    @InjectView(R.id.layout_action_btn)
    LinearLayout actionButtonLayout;

    /**
     * Read from the "sn" extra in onCreate, and sent as the "sn" parameter of every request; it
     * stays null if the extra is missing.
     */
    private String order_no;
    /**
     * Null until a detail reply whose data is an Order arrives; the pay click checks it before
     * use.
     */
    private Order mOrder;

    /**
     * Each request kind has its own loader built with this activity for both arguments, and all of
     * them report back through loadComplete with their own tag.
     */
    private BaseDataLoader orderDetailLoader = new BaseDataLoader(this, this);
    private BaseDataLoader orderCancelLoader = new BaseDataLoader(this, this);
    private BaseDataLoader orderDeleteLoader = new BaseDataLoader(this, this);
    private BaseDataLoader recvConfirmLoader = new BaseDataLoader(this, this);

    /**
     * Request code that onActivityResult matches to know the result came from the evaluation
     * screen.
     */
    private final int REQ_CODE_EVALUATION = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, because inject finds the views inside it.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);
        // Must follow inject, since initListener dereferences the injected buttons.
        this.initListener();

        // 收到登录广播时关闭页面
        mAutoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OrderDetailActivity.this.finish();
            }
        };
        IntentFilter filter = new IntentFilter(BaseModel.LOGIN_BROADCAST);
        // Registered with LocalBroadcastManager, so only BaseModel.LOGIN_BROADCAST sent inside
        // this app reaches it; onDestroy removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mAutoReceiver, filter);

        // Read before orderDetailRequest, which puts order_no into the request.
        order_no = getIntent().getStringExtra("sn");
        // Until the reply reaches loadComplete, the views show whatever the layout defines.
        orderDetailRequest();
    }

    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver mAutoReceiver = null;

    private void initListener() {
        this.imgBack.setOnClickListener(this);
        this.payBtn.setOnClickListener(this);
        this.cancelBtn.setOnClickListener(this);
        this.recvConfirmBtn.setOnClickListener(this);
        this.commentBtn.setOnClickListener(this);
        this.deleteBtn.setOnClickListener(this);
    }

    /**
     * Sends {"sn": order_no} to the view path under ORDER_DETAIL; the reply is handled in
     * loadComplete.
     */
    private void orderDetailRequest(){
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("sn", order_no);
        orderDetailLoader.load(BaseDataLoader.LOAD_FROM_SRV,true, true, HttpTagDispatch.HttpTag.ORDER_DETAIL, "member/order/view.jhtml", requestParams);
    }

    /**
     * The parameter shadows the order_no field; onClick passes the field.
     */
    private void cancelOrderReq(String order_no){
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("sn", order_no);
        orderCancelLoader.load(BaseDataLoader.LOAD_FROM_SRV,true, true, HttpTagDispatch.HttpTag.ORDER_CANCLE, "member/order/cancel.jhtml", requestParams);
    }
    
    /**
     * Same request shape as the cancel call, sent to the delete path under ORDER_DELETE.
     */
    private void deleteOrderReq(String order_no){
    	Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("sn", order_no);
        orderDeleteLoader.load(BaseDataLoader.LOAD_FROM_SRV,true, true, HttpTagDispatch.HttpTag.ORDER_DELETE, "member/order/delete.jhtml", requestParams);
    }

    /**
     * Receipt confirmation sends the order number to the complete path under the RECV_CONFIRM tag.
     */
    private void shipCofirmReq(String order_no) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("sn", order_no);
        recvConfirmLoader.load(BaseDataLoader.LOAD_FROM_SRV,true, true, HttpTagDispatch.HttpTag.RECV_CONFIRM, "member/order/complete.jhtml", requestParams);
    }

    /**
     * Fills every view from order, then picks the action buttons from its status fields. order and
     * order.getOrderItems() must not be null, because both are dereferenced without checks.
     */
    private void initView(Order order){

        //订单号
        this.txtOrderNo.setText(order.getSn());
        //配送方式
        this.txtDeliveryWay.setText(order.getShippingMethodName());
        //收货人姓名
        this.txtReceiverName.setText(order.getConsignee());
        //收货人手机号
        this.txtReceiverPhone.setText(order.getPhone());
        //收件人地址
        this.txtAddress.setText(order.getAreaName() + order.getAddress());
        //支付方式
        this.txtPayType.setText(order.getPaymentMethodName());
        // 下单时间
        if(order.getCreateDate() > 0){
            // A create date of zero or less skips this, so the field keeps its layout text.
            this.txtOrderTime.setText(StringUtil.timestamp2DateMinutes(order.getCreateDate()));
        }
        //预定时间
        if(order.getIsBook()){
            // Booked orders show the book date without minutes; other orders hide the whole
            // booking row.
            this.txtBookingTime.setText(StringUtil.timestamp2Date(order.getBookDate()));
        }else{
            bookTimeLayout.setVisibility(View.GONE);
        }

        // An unshipped order (date zero or less) shows "-" instead of a formatted time.
        if(order.getShippedDate() <= 0){
            this.txtDeliveryTime.setText("-");
        }else{
            this.txtDeliveryTime.setText(StringUtil.timestamp2DateMinutes(order.getShippedDate()));
        }

        //配送处信息
        final Delivery delivery = order.getDelivery();
        // Without a delivery object, the shop name and phone views keep their layout content.
        if(delivery != null){
            this.txtAgentShop.setText(delivery.getName());
            final String phone = delivery.getPhone();
            // Only a null phone hides the view; an empty string is shown and stays clickable.
            if(phone == null){
                this.txtAgentShopPhone.setVisibility(View.GONE);
            }else{
                this.txtAgentShopPhone.setText(phone);
                this.txtAgentShopPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showYesNoDialog(true, "提示", "确定", "取消","是否拨打电话？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    // ACTION_DIAL opens the dialer with the number filled in and
                                    // does not place the call itself.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }
                        });

                    }
                });
            }
        }

        String memo = order.getMemo();
        // An empty or null memo leaves txtMemo as the layout defines it.
        if(!TextUtils.isEmpty(memo)){
            this.txtMemo.setText(memo);
        }

        //商品总数及总价(不含运费)
        String prdStat = "<font color='#333333' size='14px'>"+order.getQuantity()+"</font><font color='#999999'>件商品，共</font><font color='#ff6600'>￥"+order.getPrice()+"</font>";
        // Html.fromHtml turns the font tags into colored spans; for quantity 3 and price 25.5 this
        // reads "3件商品，共￥25.5" with three colors.
        this.txtPrdStat.setText(Html.fromHtml(prdStat));
        //运费
        String shipFee = "<font color='#ff6600'>+￥"+order.getFreight()+"</font>";
        // The freight is shown with a plus sign, while the discount, coupon and paid lines below
        // use a minus, because they reduce the amount due.
        this.txtShipFee.setText(Html.fromHtml(shipFee));
        //商品促销
        String prdPrompt = "<font color='#ff6600'>-￥"+order.getPromotionDiscount()+"</font>";
        this.txtSalePrompt.setText(Html.fromHtml(prdPrompt));
        //优惠券
        String coupon = "<font color='#ff6600'>-￥"+order.getCouponDiscount()+"</font>";
        this.txtCoupon.setText(Html.fromHtml(coupon));
        //已付金额
        String paid = "<font color='#ff6600'>-￥"+order.getAmountPaid()+"</font>";
        this.txtPaid.setText(Html.fromHtml(paid));
        //实付款
        String realPay = "￥"+order.getAmountPayable();
        // The payable amount is plain text with no HTML, unlike the lines above.
        this.txtRealPay.setText(realPay);

        // 商品信息
        List<OrderItem> orderItems = order.getOrderItems();
        // Each item inflates its own item_order_detail row and appends it to orderItemList in list
        // order.
        for(int i = 0; i < orderItems.size(); i++ ){
            View convertView = this.getLayoutInflater().inflate(R.layout.item_order_detail,null);
            TextView txtFruitName = (TextView)convertView.findViewById(R.id.txt_fruit_name);
            TextView txtFruitPrice = (TextView)convertView.findViewById(R.id.txt_fruit_price);
            TextView txtNumber = (TextView)convertView.findViewById(R.id.txt_number);
            WebImageView imgFruit = (WebImageView)convertView.findViewById(R.id.img_fruit);

            txtFruitName.setText(orderItems.get(i).getFullName());
            txtFruitPrice.setText("￥" + orderItems.get(i).getPrice());
            // Quantity 2 is shown as "X", a tab, then "2".
            txtNumber.setText("X\t"+orderItems.get(i).getQuantity());
            // The thumbnail is loaded from the item's URL into the row's WebImageView.
            imgFruit.setImageWithURL(this, orderItems.get(i).getThumbnail());
            orderItemList.removeView(convertView);
            orderItemList.addView(convertView);
        }

        // 根据订单状态显示操作按钮
        String orderStatus = order.getOrderStatus();
        // The blocks below are separate ifs, so later matches override earlier ones. For
        // "confirmed", "unpaid" and "shipped": the confirmed block shows cancel, the unpaid block
        // adds pay, and the last block hides both and shows only receipt confirm. A status
        // matching no block leaves the buttons as the layout sets them.
        String payStatus = order.getPaymentStatus();
        String shipStatus = order.getShippingStatus();
        boolean isReviewed = order.getIsReviewed();

        if("unconfirmed".equals(orderStatus)){
            this.cancelBtn.setVisibility(View.VISIBLE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.GONE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.GONE);
            // The cast needs the button's parent to be a LinearLayout. dp2px turns 10 dp into
            // pixels for the right margin.
            LinearLayout.LayoutParams sparams = (LinearLayout.LayoutParams)cancelBtn.getLayoutParams();
            sparams.rightMargin = ApkUtil.dp2px(10);
            cancelBtn.setLayoutParams(sparams);;
        }

        if("confirmed".equals(orderStatus)){
            this.cancelBtn.setVisibility(View.VISIBLE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.GONE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams sparams = (LinearLayout.LayoutParams)cancelBtn.getLayoutParams();
            sparams.rightMargin = ApkUtil.dp2px(10);
            cancelBtn.setLayoutParams(sparams);;
        }

        // A cancelled order can only be deleted.
        if("cancelled".equals(orderStatus)){
            this.cancelBtn.setVisibility(View.GONE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.VISIBLE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.GONE);

        }

        if("booked".equals(orderStatus)){
            this.cancelBtn.setVisibility(View.VISIBLE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.GONE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams sparams = (LinearLayout.LayoutParams)cancelBtn.getLayoutParams();
            sparams.rightMargin = ApkUtil.dp2px(10);
            cancelBtn.setLayoutParams(sparams);;
        }

        // 交易完成，待点评
        if("completed".equals(orderStatus) && !isReviewed){
            // Completed and not yet reviewed: delete and comment are offered.
            this.cancelBtn.setVisibility(View.GONE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.VISIBLE);
            this.commentBtn.setVisibility(View.VISIBLE);
            this.recvConfirmBtn.setVisibility(View.GONE);
        }

        // Completed and reviewed: only delete is shown, and it gets the 10 dp right margin.
        if("completed".equals(orderStatus) && isReviewed){
            this.cancelBtn.setVisibility(View.GONE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.VISIBLE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams sparams = (LinearLayout.LayoutParams)deleteBtn.getLayoutParams();
            sparams.rightMargin = ApkUtil.dp2px(10);
            deleteBtn.setLayoutParams(sparams);;
        }

        //未支付
        if(!"cancelled".equals(orderStatus) && !"completed".equals(orderStatus) && "unpaid".equals(payStatus)){
            // Unpaid orders that are neither cancelled nor completed get cancel and pay.
            // recvConfirmBtn is not touched here, so it keeps the state set above.
            this.cancelBtn.setVisibility(View.VISIBLE);
            this.payBtn.setVisibility(View.VISIBLE);
            this.deleteBtn.setVisibility(View.GONE);
            this.commentBtn.setVisibility(View.GONE);
            LinearLayout.LayoutParams sparams = (LinearLayout.LayoutParams)payBtn.getLayoutParams();
            sparams.rightMargin = ApkUtil.dp2px(10);
            payBtn.setLayoutParams(sparams);;
        }

        // 已确认，待签收
        if("confirmed".equals(orderStatus) && "shipped".equals(shipStatus)){
            // Overrides the unpaid block for a shipped, confirmed order, so receipt confirm
            // becomes the only action.
            this.cancelBtn.setVisibility(View.GONE);
            this.payBtn.setVisibility(View.GONE);
            this.deleteBtn.setVisibility(View.GONE);
            this.commentBtn.setVisibility(View.GONE);
            this.recvConfirmBtn.setVisibility(View.VISIBLE);
        }

    }

    //设置listview高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View view = null;
        // UNSPECIFIED mode lets each row measure at its natural size, ignoring the list width
        // passed in.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing the previous view back as convertView lets the adapter reuse one view for
            // every measurement.
            view = listAdapter.getView(i, view, listView);
            // Only the first view gets explicit layout params; a reused view keeps them for later
            // rows.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED); // 计算子项View 的宽高
            totalHeight += view.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows of 48, 48 and 48 px with a 2 px divider give 144 + 2 × 2 = 148. With zero items the
        // sum is the negative of one divider height.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
        // Asks the list to lay out again with the new height.
        listView.requestLayout();
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        // The base class runs first; this method then reacts only to the four tags used here.
        super.loadComplete(tag,retCode,url,result);

        // Each tag is checked in its own if, and a tag matches at most one block.
        if(HttpTagDispatch.HttpTag.ORDER_DETAIL.equals(tag)){
            // The instanceof check also skips a null data object, so a bad reply leaves the screen
            // unfilled.
            if(result.getData() instanceof Order){
                this.mOrder = (Order)result.getData();
                this.initView(this.mOrder);
            }

        }

        // On a "success" message, a dialog tells the user the order is cancelled, and its button
        // closes the activity. Any other message type does nothing here.
        if(HttpTagDispatch.HttpTag.ORDER_CANCLE.equals(tag)){
            Message message = result.getMessage();
            if(message != null){
                String type = message.getType();
                if("success".equals(type)){
                    showConfirmDialog(false,"",getString(R.string.order_has_cancelled),getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderDetailActivity.this.finish();
                        }
                    } );
                }
            }
        }
        
        // Delete follows the same pattern as cancel, with its own message string.
        if(HttpTagDispatch.HttpTag.ORDER_DELETE.equals(tag)){
            Message message = result.getMessage();
            if(message != null){
                String type = message.getType();
                if("success".equals(type)){
                    showConfirmDialog(false,"",getString(R.string.order_has_delete),getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OrderDetailActivity.this.finish();
                        }
                    } );
                }
            }
        }

        // Receipt confirmation closes the activity right away, with no dialog.
        if(HttpTagDispatch.HttpTag.RECV_CONFIRM.equals(tag)) {
            Message message = result.getMessage();
            if(null != message){
                String type = message.getType();
                if("success".equals(type)) {
                    OrderDetailActivity.this.finish();
                }
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        // Failures are left entirely to the base class.
        super.loadFail(tag,url,msg);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The agent-shop phone has its own listener set in
        // initView, so it never reaches here.
        switch (view.getId()){

            case R.id.img_back:
                finish();
                break;

            //取消订单
            case R.id.btn_cancel:
                showYesNoDialog(false,
                        "",
                        getString(R.string.dialog_ensure),
                        getString(R.string.dialog_cancel),
                        getString(R.string.tip_cancel_order),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is dismissed before the check, so it closes whichever
                                // button was pressed; only the positive button sends the request.
                                dialog.dismiss();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    cancelOrderReq(order_no);
                                }
                            }
                        }
                );
                break;

            //支付
            case R.id.btn_pay:
                // mOrder stays null until the detail loads, so pay does nothing before then. It
                // passes the payable amount shown in txtRealPay.
                if(mOrder != null){
                    // Passes the order number and payable amount as "sn" and "total_amount".
                    Intent intent = new Intent(this,C2_PaymentActivity.class);
                    intent.putExtra("sn",mOrder.getSn());
                    intent.putExtra("total_amount",mOrder.getAmountPayable());
                    this.startActivity(intent);
                }
                break;

            //删除（交易关闭，交易完成调用）
            case R.id.btn_delete:
                showYesNoDialog(false,
                        "",
                        getString(R.string.dialog_ensure),
                        getString(R.string.dialog_cancel),
                        getString(R.string.tip_delete_order),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    deleteOrderReq(order_no);
                                }
                            }
                        }
                );
                break;

            //点评
            case R.id.btn_comment:
                // Uses order_no rather than mOrder, so this does not depend on the detail having
                // loaded.
                Intent intent = new Intent(this,PublishEvaluationActivity.class);
                intent.putExtra("order_id_evaluation", this.order_no);
                startActivityForResult(intent,REQ_CODE_EVALUATION);
                break;

            // 收货确认
            case R.id.btn_recv_confirm:
                showYesNoDialog(false,
                        "",
                        getString(R.string.dialog_ensure),
                        getString(R.string.dialog_cancel),
                        getString(R.string.tip_recv_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (DialogInterface.BUTTON_POSITIVE == which) {
                                    shipCofirmReq(order_no);
                                }
                            }
                        }
                );
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the evaluation screen closes this one; a cancelled evaluation
        // keeps the detail open.
        if(REQ_CODE_EVALUATION == requestCode && RESULT_OK == resultCode){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null keep a second call from unregistering the receiver
        // twice.
        if(mAutoReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAutoReceiver);
            mAutoReceiver = null;
        }
    }
}
