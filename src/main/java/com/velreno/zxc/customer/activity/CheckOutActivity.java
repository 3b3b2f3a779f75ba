/*
 * Runs the order checkout screen: it loads the checkout summary from the server, lets the user
 * choose delivery, payment, address or pickup shop, balance, coupon and booking date, and then
 * submits the order. Three BaseDataLoader instances send the summary, recalculation and creation
 * requests, and every response comes back through loadComplete, which tells them apart by HttpTag
 * and the response data type. Fields such as code, addressId, fruitShopId, paymethodId,
 * deliveryMethodId, useCoupon, useBalance and bookDate are written by the listeners and result
 * handlers and read back when a recalculation or creation request is built. A successful creation
 * either closes the screen with a dialog or opens the payment screen with the order serial. A
 * local broadcast only sets needRefresh, and the actual reload of the summary happens in onResume.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.WebImageView;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.config.DeliveryMethodId;
import com.velreno.zxc.customer.config.PayMethodId;
import com.velreno.zxc.customer.fragment.C0_ShoppingCartFragment;
import com.velreno.zxc.customer.fragment.DateSelector;
import com.velreno.zxc.customer.fragment.E0_ProfileFragment;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.CashInfo;
import com.velreno.zxc.customer.model.res.CheckOutInfo;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.FruitShop;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.Order;
import com.velreno.zxc.customer.model.res.OrderItem;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.StringUtil;
import com.velreno.zxc.customer.view.ListViewExt;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单结算页
 *
 */
public class CheckOutActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    //刷新结算页数据
    public static final String ACTION_CHECK_OUT_INFO_REFRESH = CheckOutActivity.class.getName() + ".refresh";

    //结算页面数据加载器
    private BaseDataLoader checkoutLoader = new BaseDataLoader(this, this);
    //创建订单加载器
    private BaseDataLoader createOrderLoader = new BaseDataLoader(this, this);
    //金额重算加载器
    private BaseDataLoader amountCalcLoader = new BaseDataLoader(this, this);

    //商品列表适配器
    private PrdAdapter mPrdAdapter;
    //选择预约日期对话框
    private DateSelector dateSelector;

    //购物车唯一标识
    private String cartToken;
    //优惠券代码
    private String code;
    //预约日期
    private String bookDate;
    //支付方式 ID（首次进入默认在线支付）
    private String paymethodId = PayMethodId.PAY_ONLINE + "";
    //配送方式（首次进入默认送货上门）
    private String deliveryMethodId = DeliveryMethodId.HOME_DELIVERY_ID + "";
    //配送地址
    private String addressId;
    //果店ID
    private String fruitShopId;
    //发票
    private String isInvoice;
    //发票抬头
    private String invoiceTitle;
    //留言
    private String memo;
    //订单金额
    private double amountPayable;
    //是否使用优惠券 默认不使用
    private boolean useCoupon = false;
    //是否使用余额支付 默认不使用
    private boolean useBalance = false;
    //预约活动默认不开启
    private boolean isBook;
    //预约开始时间
    private long bookStartDate;
    //预约结束时间
    private long bookEndDate;

    //收货地址选择页
    private final int REQ_CODE_SELECT_ADDR = 100;
    //自取果店选择页
    private final int REQ_CODE_SELECT_SHOP = 101;
    //优惠券选择页
    private final int REQ_CODE_SELECT_COUPON = 102;

    //预约活动专有控件
    @InjectView(R.id.layout_book)
    LinearLayout bookLayout;
    @InjectView(R.id.layout_day)
    RelativeLayout dayLayout;
    @InjectView(R.id.layout_month)
    RelativeLayout monthLayout;
    @InjectView(R.id.layout_year)
    RelativeLayout yearLayout;
    @InjectView(R.id.txt_day)
    TextView txtDay;
    @InjectView(R.id.txt_month)
    TextView txtMonth;
    @InjectView(R.id.txt_year)
    TextView txtYear;
    @InjectView(R.id.txt_tip_book_time)
    TextView txtTipBookTime;

    //收货地址相关控件
    @InjectView(R.id.layout_recv_addr)
    LinearLayout recvAddrLayout;
    //收货地址信息是否填充
    @InjectView(R.id.layout_addr_info)
    LinearLayout addrInfoLayout;
    @InjectView(R.id.txt_select_addr)
    TextView txtSelectAddr;
    @InjectView(R.id.txt_receiver_addr)
    TextView txtReceiverAddr;
    @InjectView(R.id.txt_receiver_name)
    TextView txtReceiverName;
    @InjectView(R.id.txt_receiver_phone)
    TextView txtReceiverPhone;

    //支付方式
    @InjectView(R.id.rb_home_pay)
    RadioButton homePayRB;
    @InjectView(R.id.rb_pay_online)
    RadioButton payOnlineRB;

    //选择自取
    @InjectView(R.id.layout_select_shop)
    LinearLayout selectShopLayout;
    @InjectView(R.id.txt_select_shop)
    TextView txtSelectShop;
    //果店信息是否填充
    @InjectView(R.id.layout_shop_info)
    LinearLayout shopInfoLayout;
    @InjectView(R.id.txt_shop_name)
    TextView txtShopName;
    @InjectView(R.id.txt_shop_addr)
    TextView txtShopAddr;
    @InjectView(R.id.txt_shop_phone)
    TextView txtShopPhone;

    //配送方式
    @InjectView(R.id.rg_delivery_method)
    RadioGroup deliveryMethodRG;
    @InjectView(R.id.rg_pay_method)
    RadioGroup payMethodRG;
    @InjectView(R.id.rb_home_delivery)
    RadioButton homeDeliveryRB;
    @InjectView(R.id.rb_self_get)
    RadioButton selfGetRB;

    //订单中商品列表
    @InjectView(R.id.list_prd)
    ListViewExt mPrdList;
    //交易统计
    @InjectView(R.id.txt_prd_stat)
    TextView txtPrdStat;
    //运费
    @InjectView(R.id.txt_freight)
    TextView txtFreight;
    //优惠
    @InjectView(R.id.txt_promotion)
    TextView txtPromotion;
    //使用余额
    @InjectView(R.id.txt_balance)
    TextView txtUseBalance;
    //使用优惠券
    @InjectView(R.id.txt_coupon)
    TextView txtCoupon;
    //金额汇总
    @InjectView(R.id.txt_amount)
    TextView txtAmount;
    //返回
    @InjectView(R.id.img_back)
    ImageView imgBack;

    //使用余额
    @InjectView(R.id.operate_use_balance)
    LinearLayout operateUseBalance;
    @InjectView(R.id.layout_use_balance)
    RelativeLayout useBalanceLayout;
    @InjectView(R.id.cb_use_balance)
    CheckBox useBalanceCheck;
    //选择优惠券
    @InjectView(R.id.operate_select_coupon)
    LinearLayout operateSelectCoupon;
    @InjectView(R.id.cb_use_coupon)
    CheckBox useCouponCheck;
    @InjectView(R.id.layout_use_coupon)
    RelativeLayout useCouponLayout;

    //留言
    @InjectView(R.id.edit_memo)
    EditText memoEdit;

    @InjectView(R.id.btn_submit)
    Button mSubmitBtn;

    /**
     * The order matters here: the layout must be set before inject so the ids exist, and inject
     * must run before initListener because the listeners are attached to injected fields. The
     * first summary request goes out last, once the listeners are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settlement);
        ButterKnife.inject(this);

        // Created once and reused: all three date tiles open this same selector from onClick.
        dateSelector = new DateSelector(this);

        mRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // This only raises a flag. The reload runs in onResume, so several broadcasts that
                // arrive while the screen is in the background lead to a single reload when it
                // returns.
                needRefresh = true;
            }
        };

        IntentFilter filter = new IntentFilter(ACTION_CHECK_OUT_INFO_REFRESH);
        // Registered with the local broadcast manager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);

        initListener();

        checkoutReq();
    }

    /**
     * 点击事件的响应.
     */
    private void initListener() {

        // Keeps memo equal to the trimmed text after every edit. A memo made only of spaces
        // becomes empty and is then left out of both requests by their isEmpty checks.
        TextWatcher textWatcher = new TextWatcher() {//用来输入的时刻检测

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                memo = s.toString().trim();
            }
        };
        memoEdit.addTextChangedListener(textWatcher);


        // One listener serves both radio groups. It switches on the group's id, updates that
        // group's id field, and then asks the server to recalculate with the current state.
        RadioGroup.OnCheckedChangeListener occ = new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (group.getId()) {
                    case R.id.rg_delivery_method:

                        // The two checks are independent ifs with no else. A checkedId that
                        // matches neither button, for example when the group is cleared, leaves
                        // deliveryMethodId and the panel visibility as they were.
                        if (checkedId == R.id.rb_home_delivery) {
                            // createOrder compares against these same strings to decide whether
                            // an address or a shop is required.
                            deliveryMethodId = DeliveryMethodId.HOME_DELIVERY_ID + "";
                            selectShopLayout.setVisibility(View.GONE);
                            recvAddrLayout.setVisibility(View.VISIBLE);
                        }
                        if (checkedId == R.id.rb_self_get) {
                            deliveryMethodId = DeliveryMethodId.SELF_GET_ID + "";
                            selectShopLayout.setVisibility(View.VISIBLE);
                            recvAddrLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.id.rg_pay_method:

                        // paymethodId is later compared as a string in loadComplete to decide
                        // whether a created order is pay-on-delivery.
                        if (checkedId == R.id.rb_home_pay) {
                            paymethodId = PayMethodId.HOME_PAY + "";
                        }
                        if (checkedId == R.id.rb_pay_online) {
                            paymethodId = PayMethodId.PAY_ONLINE + "";
                        }
                        break;
                }
                // Runs for every checked change in either group. It passes null for the invoice
                // fields, so calcAmountReq leaves them out of this request even when isInvoice is
                // set.
                calcAmountReq(paymethodId, deliveryMethodId, code, null, null, useBalance + "", memo);
            }
        };
        deliveryMethodRG.setOnCheckedChangeListener(occ);
        payMethodRG.setOnCheckedChangeListener(occ);

        txtSelectAddr.setOnClickListener(this);
        txtSelectShop.setOnClickListener(this);

        yearLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        dayLayout.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        // Reacts to the first touch event of any kind, not only a release, and consumes it by
        // returning true.
        imgBack.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CheckOutActivity.this.finish();
                return true;
            }
        });

        // Acts only on ACTION_UP. It still returns true for every event, so the down and move
        // events are consumed and the rows' own touch handling does not run.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    switch (v.getId()) {
                        case R.id.operate_use_balance:
                            // The checkbox's current state is the source of truth and the field
                            // follows it. Example: the box is unchecked, so useBalance becomes
                            // true, the box is checked, the recalculation is sent with "true" and
                            // the balance row is shown.
                            useBalance = !useBalanceCheck.isChecked();
                            useBalanceCheck.setChecked(useBalance);
                            calcAmountReq(paymethodId, deliveryMethodId, code, null, null, useBalance + "", memo);
                            if (useBalance) {
                                useBalanceLayout.setVisibility(View.VISIBLE);
                            } else {
                                useBalanceLayout.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.operate_select_coupon:
                            // When turning the coupon on, the checkbox is not ticked here;
                            // onActivityResult ticks it on RESULT_OK or clears it on any other
                            // result. When turning it off, code keeps its value, but with
                            // useCoupon false calcAmountReq leaves it out.
                            useCoupon = !useCouponCheck.isChecked();

                            if (useCoupon) {
                                Intent intent = new Intent(CheckOutActivity.this, CouponsActivity.class);
                                intent.putExtra("operate_type", CouponsActivity.OPERATE_SELECT_COUPON);
                                startActivityForResult(intent, REQ_CODE_SELECT_COUPON);
                            } else {
                                useCouponCheck.setChecked(false);
                                calcAmountReq(paymethodId, deliveryMethodId, code, isInvoice, invoiceTitle, useBalance + "", memo);
                            }
                            break;
                    }
                }
                return true;
            }
        };
        operateSelectCoupon.setOnTouchListener(onTouchListener);
        operateUseBalance.setOnTouchListener(onTouchListener);

    }


    /**
     * 订单确认-加载所有的页面数据
     */
    private void checkoutReq() {

        // Sends no parameters. The response is handled in loadComplete under FLOW_CHECKORDER and
        // fills cartToken, the amounts, booking data, receiver, coupon and item list.
        checkoutLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.FLOW_CHECKORDER, "member/order/info.jhtml", new HashMap<String, Object>());
    }

    /**
     * 创建订单请求
     *
     * @param cartToken        购物车唯一标识
     * @param deliveryId       配送点ID
     * @param receiverId       收货地址ID
     * @param paymentMethodId  支付方式
     * @param shippingMethodId 配送方式
     * @param code             折扣码
     * @param isInvoice        开发票
     * @param invoiceTitle     发票抬头
     * @param useBalance       使用余额
     * @param bookDate         订单预约日期
     * @param memo             留言
     */
    private void createOrderReq(String cartToken, String deliveryId, String receiverId, String paymentMethodId,
                                String shippingMethodId, String code, String isInvoice, String invoiceTitle,
                                String useBalance, String bookDate, String memo) {

        // cartToken is put even when null, which HashMap accepts. The deliveryId and receiverId
        // parameters carry fruitShopId and addressId from createOrder, and each is added only if
        // non-empty.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cartToken", cartToken);

        if (!TextUtils.isEmpty(deliveryId)) {
            params.put("deliveryId", deliveryId);
        }
        if (!TextUtils.isEmpty(receiverId)) {
            params.put("receiverId", receiverId);
        }
        // Payment and shipping method ids are always sent. The fields hold a default from
        // construction and are only ever reassigned to other constant ids.
        params.put("paymentMethodId", paymentMethodId);
        params.put("shippingMethodId", shippingMethodId);
        // Whether the coupon is sent depends on the useCoupon field, not on the code argument.
        // Example: with code set and useCoupon false, no "code" key is added.
        if (useCoupon) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(isInvoice)) {
            params.put("isInvoice", isInvoice);
        }
        if (!TextUtils.isEmpty(invoiceTitle)) {
            params.put("invoiceTitle", invoiceTitle);
        }
        // Callers pass useBalance + "", which is always "true" or "false" and never empty, so this
        // key is in practice always sent.
        if (!TextUtils.isEmpty(useBalance)) {
            params.put("useBalance", useBalance);
        }
        if (!TextUtils.isEmpty(bookDate)) {
            params.put("bookDate", bookDate);
        }
        if (!TextUtils.isEmpty(memo)) {
            params.put("memo", memo);
        }
        // The response arrives in loadComplete under CREATE_ORDER, where the message type decides
        // what happens next.
        createOrderLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.CREATE_ORDER, "member/order/create.jhtml", params);
    }

    /**
     * 重新计算订单金额
     *
     * @param paymentMethodId  支付方式
     * @param shippingMethodId 配送方式
     * @param code             折扣码
     * @param isInvoice        开发票
     * @param invoiceTitle     发票抬头
     * @param useBalance       使用余额
     * @param memo             留言
     */
    private void calcAmountReq(String paymentMethodId, String shippingMethodId,
                               String code, String isInvoice, String invoiceTitle, String useBalance, String memo) {

        // Builds the same method, coupon, invoice, balance and memo parameters as createOrderReq,
        // but without cart token, shop, address or booking date. The response only refreshes the
        // amount texts and amountPayable.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("paymentMethodId", paymentMethodId);
        params.put("shippingMethodId", shippingMethodId);
        if (useCoupon) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(isInvoice)) {
            params.put("isInvoice", isInvoice);
        }
        if (!TextUtils.isEmpty(invoiceTitle)) {
            params.put("invoiceTitle", invoiceTitle);
        }
        if (!TextUtils.isEmpty(useBalance)) {
            params.put("useBalance", useBalance);
        }
        if (!TextUtils.isEmpty(memo)) {
            params.put("memo", memo);
        }

        amountCalcLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.CALC_AMOUNT, "member/order/calculate.jhtml", params);
    }

    /**
     * 填充数据
     *
     * @param number      商品数
     * @param total_amout 总金额
     */
    private void loadData(long number, double total_amout, double freight, double promotion,
                          double balance, double realPay, double coupon, boolean isBook,
                          String bookStartDate, String bookEndDate, Delivery receiver) {

        // The amounts are shown first; the rest fills in the booking tip, today's date and the
        // default receiver.
        refreshAmount(number, total_amout, freight, promotion, balance, realPay, coupon);

        // The tip resource holds #start and #end placeholders, which are replaced only when both
        // formatted dates are non-empty; otherwise the tip text is left unchanged.
        if (!TextUtils.isEmpty(bookStartDate) && !TextUtils.isEmpty(bookEndDate)) {
            txtTipBookTime.setText(getString(R.string.tip_book_time).replace("#start", bookStartDate).replace("#end", bookEndDate));
        }

        // Each summary load resets the date tiles and bookDate to today, overwriting any earlier
        // pick. Calendar.MONTH counts from 0, hence the +1, and single-digit months and days are
        // not zero-padded in bookDate.
        Calendar c = Calendar.getInstance();
        txtYear.setText(c.get(Calendar.YEAR) + "");
        txtMonth.setText((c.get(Calendar.MONTH) + 1) + "");
        txtDay.setText(c.get(Calendar.DAY_OF_MONTH) + "");
        bookDate = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);

        // A missing default receiver clears addressId, so createOrder blocks home delivery until
        // an address is picked.
        if (receiver != null) {
            txtReceiverAddr.setText(receiver.getAreaName() + receiver.getAddress());
            txtReceiverPhone.setText(receiver.getPhone());
            txtReceiverName.setText(receiver.getConsignee());
            addrInfoLayout.setVisibility(View.VISIBLE);
            addressId = receiver.getId() + "";
            txtSelectAddr.setText(R.string.modify);
        } else {
            addrInfoLayout.setVisibility(View.GONE);
            txtSelectAddr.setText(R.string.select);
            addressId = null;
        }
    }

    /**
     * 根据实时计算金额，刷新已加载的页面数据
     */
    private void refreshAmount(long number, double total_amout, double freight, double promotion,
                               double balance, double realPay, double coupon) {

        // The amounts are joined as raw doubles, so they show in Java's default double format.
        // Example: 10 displays as "10.0" and 12.5 as "12.5", with no fixed two decimals.
        String prdStat = "<font color='#333333' size='14px'>" + number + "</font><font color='#999999'>件商品，共</font><font color='#ff6600'>￥" + total_amout + "</font>";
        txtPrdStat.setText(Html.fromHtml(prdStat));
        txtFreight.setText("+￥" + freight);
        txtCoupon.setText("-￥" + coupon);
        txtUseBalance.setText("-￥" + balance);
        txtAmount.setText("￥ " + realPay);
        txtPromotion.setText("-￥" + promotion);
    }

    /**
     * 刷新购物车列表和用户信息
     */
    private void sendRefreshBroadcast() {
        // Sent after a successful order creation so the cart list and the profile screen reload
        // their data.
        Intent intent = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent profileIntent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(profileIntent);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        // The three blocks below are independent ifs keyed on the tag. The first two also check
        // the data type, so a response with a matching tag but other data is ignored.
        super.loadComplete(tag, retCode, url, result);

        //订单确认页
        if (HttpTagDispatch.HttpTag.FLOW_CHECKORDER.equals(tag) && result.getData() instanceof CheckOutInfo) {
            CheckOutInfo coi = (CheckOutInfo) result.getData();

            // Stored for createOrderReq, which sends it as the cart's identifier.
            cartToken = coi.getCartToken();

            Order order = coi.getOrder();
            Delivery receiver = coi.getReceiver();
            // With no order in the response, the amounts, booking fields, amountPayable and item
            // list are all left unchanged.
            if (order != null) {
                long number = order.getQuantity();
                double total_amout = order.getPrice();
                double freight = order.getFreight();
                double promotion = order.getPromotionDiscount();
                double balance = order.getAmountPaid();
                double realPay = order.getAmountPayable();
                double coupon = order.getCouponDiscount();

                // The raw timestamps are kept in the fields for the range check in createOrder,
                // and only formatted copies go to the tip text.
                isBook = order.getIsBook();
                bookStartDate = order.getBookBeginDate();
                bookEndDate = order.getBookEndDate();

                loadData(number, total_amout, freight, promotion, balance, realPay, coupon, isBook,
                        StringUtil.timestamp2Date(bookStartDate), StringUtil.timestamp2Date(bookEndDate), receiver);

                // The booking panel is only ever made visible here, never hidden, so a later load
                // with isBook false leaves it as it was.
                if (isBook) {
                    bookLayout.setVisibility(View.VISIBLE);
                }

                // amountPayable later chooses between the balance-paid dialog and the payment
                // screen after creation.
                amountPayable = realPay;
            }

            //调整优惠券
            code = coi.getCouponCode();
            // An empty coupon code only sets useCoupon to false; the checkbox and coupon row are
            // not cleared in that case.
            useCoupon = !TextUtils.isEmpty(code);
            if (useCoupon) {
                useCouponCheck.setChecked(true);
                useCouponLayout.setVisibility(View.VISIBLE);
            }

            List<OrderItem> orderItems = order != null ? order.getOrderItems() : null;
            if (orderItems != null && orderItems.size() > 0) {
                // A new adapter is built on each load that has items, replacing the previous list.
                // An empty or null list keeps the old adapter.
                mPrdAdapter = new PrdAdapter(orderItems);
                mPrdList.setAdapter(mPrdAdapter);
            }

        }

        //计算金额
        if (HttpTagDispatch.HttpTag.CALC_AMOUNT.equals(tag) && result.getData() instanceof CashInfo) {

            CashInfo ci = (CashInfo) result.getData();

            // Only the amount texts change here; the receiver, booking date and item list are not
            // touched.
            refreshAmount(ci.getQuantity(), ci.getPrice(), ci.getFreight(), ci.getPromotionDiscount(),
                    ci.getAmountPaid(), ci.getAmountPayable(), ci.getCouponDiscount());

            amountPayable = ci.getAmountPayable();

        }

        //创建订单
        if (HttpTagDispatch.HttpTag.CREATE_ORDER.equals(tag)) {

            // The message is read without a null check, and any type other than "success" leads to
            // no action beyond the base class.
            Message message = result.getMessage();

            if ("success".equals(message.getType())) {

                sendRefreshBroadcast();

                //货到付款 订单创建成功后提示并关闭页面
                if ((PayMethodId.HOME_PAY + "").equals(paymethodId)) {
                    showConfirmDialog(false, "", getString(R.string.create_order_ok), getString(R.string.dialog_ensure), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CheckOutActivity.this.finish();
                        }
                    });
                } else if (amountPayable <= 0) {
                    //余额支付
                    showConfirmDialog(false, "", getString(R.string.pay_success), getString(R.string.dialog_ensure), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            CheckOutActivity.this.finish();
                        }
                    });
                } else {
                    //在线支付，跳到支付界面进行支付。
                    if (!TextUtils.isEmpty(message.getContent())) {
                        Intent intent = new Intent(this, C2_PaymentActivity.class);
                        intent.putExtra("sn", message.getContent());
                        intent.putExtra("total_amount", amountPayable);
                        startActivity(intent);

                        // The checkout screen is finished after starting payment, so going back
                        // does not return to it.
                        finish();
                    }
                }
            }
        }

    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    /**
     * 校验交易数据
     */
    private void createOrder() {

        //配送地址为空
        if ((DeliveryMethodId.HOME_DELIVERY_ID + "").equals(deliveryMethodId) && TextUtils.isEmpty(addressId)) {
            showToastDialog(R.string.select_delivery_addr);
            return;
        }

        //自取果店为空
        if ((DeliveryMethodId.SELF_GET_ID + "").equals(deliveryMethodId) && TextUtils.isEmpty(fruitShopId)) {
            showToastDialog(R.string.select_fruit_shop);
            return;
        }

        //如果是预约订单需要对预约订单的时间进行判断
        if (isBook) {
            // bookDate is in the y-M-d form written by loadData and onDateSet. It must fall within
            // the stored start and end timestamps, both ends inclusive, or the user is asked to
            // pick another date.
            long bookTimeStamp = StringUtil.datedTimeStamp(bookDate);
            if (bookTimeStamp < bookStartDate || bookTimeStamp > bookEndDate) {
                showConfirmDialog(false, "", getString(R.string.tip_select_book_time), getString(R.string.i_know), null);
                return;
            }
        }

        // fruitShopId and addressId are both passed whatever the delivery method, so a shop picked
        // before switching to home delivery is still sent when it is non-empty.
        createOrderReq(cartToken, fruitShopId, addressId, paymethodId, deliveryMethodId, code, isInvoice, invoiceTitle,
                useBalance + "", bookDate, memo);
    }

    @Override
    public void onClick(View v) {

        Intent intent;
        // All three date tiles open the same selector under the fragment tag "tag".
        switch (v.getId()) {

            case R.id.btn_submit:
                //提交订单
                createOrder();
                break;
            case R.id.txt_select_shop:
                //选择领取果店
                intent = new Intent(this, SelectShopFrmMap.class);
                startActivityForResult(intent, REQ_CODE_SELECT_SHOP);
                break;
            case R.id.txt_select_addr:
                intent = new Intent(this, AddrListActivity.class);
                intent.putExtra("addr_operate", AddrListActivity.OPERATE_SELECT_RECV_ADDR);
                startActivityForResult(intent, REQ_CODE_SELECT_ADDR);
                break;
            case R.id.layout_year:
                dateSelector.show(getFragmentManager(), "tag");
                break;
            case R.id.layout_month:
                dateSelector.show(getFragmentManager(), "tag");
                break;
            case R.id.layout_day:
                dateSelector.show(getFragmentManager(), "tag");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择配送地址
        if (REQ_CODE_SELECT_ADDR == requestCode && Activity.RESULT_OK == resultCode) {

            // The result intent is assumed to be non-null and to carry a Delivery on RESULT_OK.
            Delivery delivery = (Delivery) data.getSerializableExtra("receive_address");

            txtReceiverAddr.setText(delivery.getAreaName() + delivery.getAddress());
            txtReceiverPhone.setText(delivery.getPhone());
            txtReceiverName.setText(delivery.getConsignee());
            addrInfoLayout.setVisibility(View.VISIBLE);
            // Setting addressId here is what lets home delivery pass the check in createOrder.
            addressId = delivery.getId() + "";
            txtSelectAddr.setText(R.string.modify);
        }

        //选择领取果店
        if (REQ_CODE_SELECT_SHOP == requestCode && Activity.RESULT_OK == resultCode) {

            FruitShop shop = (FruitShop) data.getSerializableExtra("fruit_shop");

            txtShopName.setText(shop.getName());
            txtShopAddr.setText(shop.getAreaName() + shop.getAddress());
            txtShopPhone.setText(shop.getPhone());
            shopInfoLayout.setVisibility(View.VISIBLE);
            // fruitShopId is what lets self pickup pass the check in createOrder.
            fruitShopId = shop.getId() + "";
        }

        //选择优惠券
        if (REQ_CODE_SELECT_COUPON == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                code = data.getStringExtra("coupon_code");
                // useCoupon follows whether the returned code is non-empty, while the checkbox is
                // ticked either way.
                useCoupon = !TextUtils.isEmpty(code);
                calcAmountReq(paymethodId, deliveryMethodId, code, isInvoice, invoiceTitle, useBalance + "", memo);

                useCouponCheck.setChecked(true);
                useCouponLayout.setVisibility(View.VISIBLE);

            } else {
                useCoupon = false;
                useCouponCheck.setChecked(false);
                useCouponLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear counts from 0, as with Calendar, so it is shown and stored plus one.
        // bookDate keeps the same format loadData writes so createOrder parses both the same way.
        txtYear.setText(year + "");
        txtMonth.setText((monthOfYear + 1) + "");
        txtDay.setText(dayOfMonth + "");

        bookDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
    }


    /**
     * 订单商品的适配器
     *
     */
    class PrdAdapter extends BaseAdapter {

        /**
         * The adapter holds the given list by reference; setOrderItems swaps the list, but nothing
         * here calls notifyDataSetChanged.
         */
        private List<OrderItem> orderItems;

        public PrdAdapter(List<OrderItem> orderItems) {
            this.orderItems = orderItems;
        }

        @Override
        public int getCount() {
            return orderItems.size();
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
            if (convertView == null) {
                // Views are inflated only when there is no recycled view to reuse, and the holder
                // is stored in the tag so later calls skip the findViewById lookups.
                convertView = getLayoutInflater().inflate(R.layout.item_prd, null);
                viewHolder = new ViewHolder();
                viewHolder.imgFruit = (WebImageView) convertView.findViewById(R.id.img_fruit);
                viewHolder.txtFruitName = (TextView) convertView.findViewById(R.id.txt_fruit_name);
                viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.txt_fruit_price);
                viewHolder.txtNumber = (TextView) convertView.findViewById(R.id.txt_number);
                viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.imgFruit.setImageWithURL(CheckOutActivity.this, orderItems.get(position).getThumbnail());
            viewHolder.txtFruitName.setText(orderItems.get(position).getName());
            viewHolder.txtPrice.setText("￥" + orderItems.get(position).getPrice());
            viewHolder.txtNumber.setText("X\t" + orderItems.get(position).getQuantity());

            // The divider is hidden only on the last row. It is explicitly shown on the others
            // because a recycled view may have been the last row before.
            if (position == orderItems.size() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public List<OrderItem> getOrderItems() {
            return orderItems;
        }

        public void setOrderItems(List<OrderItem> orderItems) {
            this.orderItems = orderItems;
        }
    }

    /**
     * ListView优化ViewHolder
     *
     */
    class ViewHolder {
        /**
         * Caches one row's child views so recycled rows can be refilled without looking them up
         * again.
         */
        WebImageView imgFruit;
        TextView txtFruitName;
        TextView txtPrice;
        TextView txtNumber;
        View bottomLine;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The summary is reloaded at most once per return to the screen, after a refresh
        // broadcast, and the flag is then cleared.
        if (needRefresh) {
            checkoutReq();
            needRefresh = false;
        }
    }

    /**
     * Set in onCreate and read in onDestroy to unregister.
     */
    private BroadcastReceiver mRefreshReceiver;
    private boolean needRefresh = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is nulled after unregistering, so this block runs only once.
        if (mRefreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
    }

}
