/*
 * Lets the user top up a balance: it loads the payment methods from the server, shows them in a
 * list, and on a tap submits the typed amount with the chosen method. Server replies come back to
 * loadComplete and are told apart by HttpTag. A PAY_REQUEST reply is routed by its plugin id
 * either to the Alipay SDK, which runs on a worker thread, or to the WeChat SDK. Alipay results
 * return through mPayHandler on the main thread, and WeChat results return through a local
 * broadcast. On success either path broadcasts a user-info refresh and closes the screen.
 */
package com.velreno.zxc.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.fragment.E0_ProfileFragment;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.pay.AlipayResult;
import com.velreno.zxc.customer.model.res.PayRes;
import com.velreno.zxc.customer.model.res.Paymethod;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.view.ListViewForScrollView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {

    /**
     * Filled by RechargeActivity$$ViewInjector when ButterKnife.inject(this) runs in onCreate; the
     * field stays non-private so that the injector can assign it.
     */
    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.lv_pay_method)
    ListViewForScrollView paymethodList;

    @InjectView(R.id.edit_amount)
    EditText amountEdit;

    /**
     * Shared loader from the framework app, used by PaymethodAdapter to fetch each method's logo.
     */
    private ImageLoader imgLoader;
    private DisplayImageOptions options;

    private final String ALIPAY_PAY_OK = "9000";//: 订单支付成功
    private final String ALIPAY_PAY_DOING = "8000";//:正在处理中
    private final String ALIPAY_PAY_FAIL = "4000";//:订单支付失败
    private final String ALIPAY_PAY_CANCEL = "6001";//:用户中途取消
    private final String ALIPAY_NET_ERR = "6002";//:网络连接出错

    /**
     * Alipay results are posted to mPayHandler with this value as msg.what.
     */
    private final int PAY_METHOD_ALIPAY = 1;
    private final int PAY_METHOD_WECHAT = 2;


    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * looper and the Alipay worker thread's message is handled on the UI thread, where dialogs and
     * finish are allowed.
     */
    private Handler mPayHandler;
    private BroadcastReceiver payResultReceiver;

    /**
     * Requests made through it are answered in loadComplete and matched by the HttpTag passed to
     * load.
     */
    private BaseDataLoader dataLoader = new BaseDataLoader(this, this);


    private double total_amount;

    /**
     * Null until the RECHARGE_PAY_METHOD reply arrives; the list has no rows before then, so a row
     * click finds it set.
     */
    private PaymethodAdapter paymethodAdapter;

    private String orderSn;
    /**
     * Replaced in doWexin each time a WeChat payment starts.
     */
    IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);
        // Must run before initListener, which reads the injected paymethodList and imgBack.
        ButterKnife.inject(this);
        initListener();

        imgLoader = BeeFrameworkApp.getInstance().getImageLoader();
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();

        mPayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;
                // Each status is tested on its own; the codes differ, so at most one branch fires,
                // and a status not listed here shows nothing.
                if (PAY_METHOD_ALIPAY == what) {
                    // msg.obj is the raw string returned by PayTask.pay, and AlipayResult is built
                    // from it to read the status.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (ALIPAY_PAY_OK.equals(resultStatus)){
                        // Asks the profile screen to reload user info before this screen closes.
                        Intent intent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
                        LocalBroadcastManager.getInstance(RechargeActivity.this).sendBroadcast(intent);
                        finish();
                    }
                    if (ALIPAY_PAY_DOING.equals(resultStatus)){
                        showConfirmDialog(false, "", RechargeActivity.this.getString(R.string.order_doing), RechargeActivity.this.getString(R.string.dialog_ensure), null);
                    }
                    if (ALIPAY_PAY_FAIL.equals(resultStatus)){
                        showConfirmDialog(false, "", RechargeActivity.this.getString(R.string.pay_err), RechargeActivity.this.getString(R.string.dialog_ensure), null);
                    }
                    if (ALIPAY_PAY_CANCEL.equals(resultStatus)){
                        // cancelled by the user: nothing to show
                    }
                    if (ALIPAY_NET_ERR.equals(resultStatus)){
                        showConfirmDialog(false, "", RechargeActivity.this.getString(R.string.net_connect_err), RechargeActivity.this.getString(R.string.dialog_ensure), null);
                    }
                }
            }
        };

        // WXPayEntryActivity hands the WeChat result back by C2_PaymentActivity's broadcast; paid is
        // handled as Alipay's "9000" above.
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false, so only an explicit true refreshes and closes;
                // a failed payment leaves the screen open.
                if (intent.getBooleanExtra("result", false)) {
                    LocalBroadcastManager.getInstance(RechargeActivity.this).sendBroadcast(new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH));
                    finish();
                }
            }
        };
        // Registered here and removed in onDestroy, so the receiver lives as long as the activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, new IntentFilter(C2_PaymentActivity.PAY_RESULT_BROADCAST));

        // Starts the pay-method request; the list fills in once loadComplete gets the reply.
        getPaymethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
    }

    private void initListener() {
        paymethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only emptiness is checked; the text is sent unparsed, so "0" or "12.5" goes to
                // the server exactly as typed.
                if (TextUtils.isEmpty(amountEdit.getText())) {
                    showToastDialog(R.string.input_recharge_amount);
                } else {
                    Paymethod item = paymethodAdapter.getItems().get(position);
                    // For a method with id "p" and amount "50", this posts type=recharge,
                    // paymentPluginId=p, amount=50 to payment/submit.jhtml.
                    alipayRequest("recharge", item.getId(), amountEdit.getText().toString());
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getPaymethod() {
        // Sent with no parameters; the reply arrives under the RECHARGE_PAY_METHOD tag.
        Map<String, Object> params = new HashMap<String, Object>();
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.RECHARGE_PAY_METHOD,
                "member/deposit/recharge.jhtml", params);
    }


    private void alipayRequest(String type, String paymentPluginId, String amount) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("paymentPluginId", paymentPluginId);
        params.put("amount", amount);

        // The reply is handled under PAY_REQUEST in loadComplete, which starts the SDK payment.
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.PAY_REQUEST,
                "payment/submit.jhtml", params);
    }

    /**
     * payInfo arrives URL-encoded and is decoded as UTF-8 before it reaches PayTask.
     * The string concatenation turns a missing key into the text "null".
     */
    private void doAlipay(Map<String, String> params) throws UnsupportedEncodingException {

        final String payInfo = URLDecoder.decode(params.get("payInfo") + "",
                "UTF-8");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口
                String result = alipay.pay(payInfo);

                // Posting the result instead of acting on it here moves the handling to the main
                // thread.
                Message msg = new Message();
                msg.what = PAY_METHOD_ALIPAY;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // The thread ends after posting one message, and nothing else keeps track of it.
        payThread.start();

    }

    /**
     * Stores and registers the app id from the reply, then sends a PayReq built from the reply's
     * fields. The WeChat result comes back through payResultReceiver.
     */
    private void doWexin(Map<String, String> params) throws UnsupportedEncodingException {
        Log.d("httpRech", params.keySet().toString());
        URLDecoder.decode(params.get("payInfo") + "", "UTF-8");

        final String appId = params.get("appid");
        GBShopManager.setWeixinAppId(appId);
        // A new IWXAPI is created and registered with the reply's app id on every call.
        msgApi = WXAPIFactory.createWXAPI(this, appId);

        msgApi.registerApp(appId);
        final PayReq req = new PayReq();
        // Each field is read from a lowercase key of the reply; a key the map lacks leaves that
        // field null.
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId  = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        msgApi.sendReq(req);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        // The base class sees every reply first; only the two tags below are handled here.
        super.loadComplete(tag, retCode, url, result);

        if (HttpTagDispatch.HttpTag.RECHARGE_PAY_METHOD.equals(tag)) {
            // instanceof is false for null data too, so an empty or unexpected reply leaves the
            // list as it was.
            if (result.getData() instanceof List) {
                List<Paymethod> paymethodList = (List<Paymethod>) result.getData();
                // A new adapter replaces any earlier one each time this reply arrives.
                paymethodAdapter = new PaymethodAdapter(paymethodList);
                this.paymethodList.setAdapter(paymethodAdapter);
            }
        }

        if (HttpTagDispatch.HttpTag.PAY_REQUEST.equals(tag)) {
            if (result.getData() instanceof PayRes) {
                PayRes payRes = (PayRes) result.getData();
                // Both Alipay plugin ids take the same SDK flow; a plugin id other than these
                // three starts nothing.
                if ("alipayDirectPlugin".equals(payRes.getPaymentPluginId())
                        || "alipayBankPlugin".equals(payRes.getPaymentPluginId())) {
                    try {
                        doAlipay(payRes.getParameterMap());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else if ("wepayPlugin".equals(payRes.getPaymentPluginId())) {
                    try {
                        doWexin(payRes.getParameterMap());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * List adapter over the pay-method reply; a row position indexes straight into items, which
     * initListener also reads to pick the clicked method.
     */
    class PaymethodAdapter extends BaseAdapter {

        private List<Paymethod> items;

        public PaymethodAdapter(List<Paymethod> paymethodList) {
            this.items = paymethodList;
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
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a view is inflated and tagged with a new holder only when the
            // list passes none in.
            if (null == v) {
                v = RechargeActivity.this.getLayoutInflater().inflate(R.layout.item_pay_method, null);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.txtPayMethodName.setText(items.get(position).getPaymentName());
            holder.txtPayMethodDesc.setText(items.get(position).getDescription());

            // The logo URL is handed to the shared loader, which fills the row's image view.
            imgLoader.displayImage(items.get(position).getLogo(), holder.imgPaymethod);
            return v;
        }

        public List<Paymethod> getItems() {
            return items;
        }

        public void setItems(List<Paymethod> items) {
            this.items = items;
        }
    }


    /**
     * Holds one row's views, bound in the constructor through
     * RechargeActivity$ViewHolder$$ViewInjector.
     */
    class ViewHolder {

        @InjectView(R.id.tv_pay_method_name)
        TextView txtPayMethodName;
        @InjectView(R.id.tv_pay_method_limit)
        TextView txtPayMethodDesc;
        @InjectView(R.id.img_paymethod)
        ImageView imgPaymethod;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
