/*
 * Shows the pay methods for one order and starts payment with the one the user taps. onCreate
 * reads the order sn and total from the intent, asks the server for pay methods, and registers a
 * local receiver for pay results; loadComplete fills the list when the methods arrive. Tapping a
 * row sends a payment submit request, and the response names a plugin. Alipay plugins run PayTask
 * on a new thread and pass its result to mPayHandler on the main thread, while the WeChat plugin
 * sends a PayReq through IWXAPI. Either success path opens OrderDetailActivity for the same sn and
 * closes this screen.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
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

/**
 * C2 支付相关界面
 */
public class C2_PaymentActivity extends BaseActivity {
	/* 支付结果广播关键信息 */
	public static String PAY_RESULT_BROADCAST = C2_PaymentActivity.class
			.getName() + "PAY_RESULT_BROADCAST";

	@InjectView(R.id.lv_pay_method)
	ListViewForScrollView paymethodList;
	@InjectView(R.id.tv_pay_amount)
	TextView txtTotalAmount;
	@InjectView(R.id.img_back)
	ImageView imgBack;

	/**
	 * Set up in onCreate, before any list row can be drawn, and shared by every row for logo
	 * loading.
	 */
	private ImageLoader imgLoader;

	/**
	 * Stays null until the GET_PAY_METHOD response arrives. The item click listener reads from it,
	 * which works because rows exist only after this adapter is set.
	 */
	private PaymethodAdapter paymethodAdapter;
	/**
	 * Each kind of request has its own loader. Responses are told apart in loadComplete by
	 * HttpTag, not by loader.
	 */
	private BaseDataLoader paymethodLoader = new BaseDataLoader(this, this);
	private BaseDataLoader payLoader = new BaseDataLoader(this, this);

	// 支付结果相关常量
	private final String ALIPAY_PAY_OK = "9000";
	/**
	 * Compared with AlipayResult.getResultStatus() in mPayHandler. Each status has its own if, so
	 * at most one branch runs, and an unlisted status shows nothing.
	 */
	private final String ALIPAY_PAY_DOING = "8000";
	private final String ALIPAY_PAY_FAIL = "4000";
	private final String ALIPAY_PAY_CANCEL = "6001";
	private final String ALIPAY_NET_ERR = "6002";

	// 支付方式
	private final int PAY_METHOD_ALIPAY = 1;
	/**
	 * Used as Message.what so mPayHandler can tell which payment result it received; doAlipay
	 * sends PAY_METHOD_ALIPAY.
	 */
	private final int PAY_METHOD_WECHAT = 2;

	// 支付相关属性
	private Handler mPayHandler;

	/**
	 * Created and registered with the app id from each WeChat pay response, so it stays null until
	 * the first such response.
	 */
	IWXAPI msgApi;

	/**
	 * Order serial number from the launching intent's "sn" extra. It is sent with both requests
	 * and passed to OrderDetailActivity.
	 */
	private String orderSn;
	/**
	 * Defaults to 0 if the intent has no "total_amount". The label shows "￥ " plus the double, so
	 * 12.5 appears as ￥ 12.5.
	 */
	private double total_amount;
	private BroadcastReceiver payResultReceiver;

	// ----- activity method -----

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paymethod_chooser);
		// Must come after setContentView so the injected fields are bound before txtTotalAmount
		// and the list are used below.
		ButterKnife.inject(this);
		orderSn = getIntent().getStringExtra("sn");
		total_amount = getIntent().getDoubleExtra("total_amount", 0);
		txtTotalAmount.setText("￥ " + total_amount);
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(ImageLoaderConfiguration.createDefault(this));
		paymethodRequest();

		initListener();

		// Created on the main thread during onCreate, so the Alipay worker thread can post results
		// here and handleMessage can safely update the UI.
		mPayHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				int paymethod = msg.what;
				// 支付宝支付
				if (PAY_METHOD_ALIPAY == paymethod) {
					// Parses the raw string returned by PayTask.pay; the status checks that follow
					// work only on that parsed status.
					AlipayResult payResult = new AlipayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();

					if (ALIPAY_PAY_OK.equals(resultStatus)) {
						// 支付成功
						Intent intent = new Intent(C2_PaymentActivity.this,
								OrderDetailActivity.class);
						intent.putExtra("sn", orderSn);
						startActivity(intent);
						finish();
						sendRefreshBroadCast();
					}

					if (ALIPAY_PAY_DOING.equals(resultStatus)) {
						// 正在处理中
						showConfirmDialog(false, "",
								getString(R.string.order_doing),
								getString(R.string.dialog_ensure), null);
					}
					if (ALIPAY_PAY_FAIL.equals(resultStatus)) {
						// 支付失败
						showConfirmDialog(false, "",
								getString(R.string.pay_err),
								getString(R.string.dialog_ensure), null);
					}
					// Cancelling shows no dialog and leaves the user on the list to pick a method
					// again.
					if (ALIPAY_PAY_CANCEL.equals(resultStatus)) {
						// 用户取消
					}
					if (ALIPAY_NET_ERR.equals(resultStatus)) {
						// 网络异常
						showConfirmDialog(false, "",
								getString(R.string.net_connect_err),
								getString(R.string.dialog_ensure), null);
					}
				}
			}
		};

		// Acts only when the "result" extra is true. A false or missing extra is ignored and the
		// user stays on this screen.
		payResultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				boolean result = intent.getBooleanExtra("result", false);
				if (result) {
					Intent intent2 = new Intent(C2_PaymentActivity.this,
							OrderDetailActivity.class);
					intent2.putExtra("sn", orderSn);
					startActivity(intent2);
					finish();
					sendRefreshBroadCast();
				}
			}
		};

		// Registered through LocalBroadcastManager, so only broadcasts sent within this app reach
		// it; onDestroy unregisters the same receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(C2_PaymentActivity.PAY_RESULT_BROADCAST);
		LocalBroadcastManager.getInstance(this).registerReceiver(
				payResultReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				payResultReceiver);
	}

	private void sendRefreshBroadCast() {
	}

	private void initListener() {
		paymethodList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 调起支付SDK
						Paymethod method = paymethodAdapter.getItems().get(
								position);

						// Submits a payment request for whichever method was tapped; the plugin id
						// in the response decides which SDK loadComplete starts. The amount is
						// sent as the double's string, so 12.5 becomes "12.5".
						alipayRequest("payment", method.getId(), orderSn, total_amount+"");
					}
				});

		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 支付方式请求
	 * 
	 */
	private void paymethodRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sn", orderSn);
		// The GET_PAY_METHOD tag sends the response to the list-filling branch of loadComplete.
		paymethodLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.GET_PAY_METHOD,
				"member/order/payment.jhtml", params);
	}

	/**
	 * 请求支付宝支付
	 * 
	 */
	private void alipayRequest(String type, String paymentPluginId, String sn,
			String amount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		params.put("paymentPluginId", paymentPluginId);
		params.put("sn", sn);
		params.put("amount", amount);
		// The PAY_REQUEST tag sends the response to the PayRes branch of loadComplete, which picks
		// Alipay or WeChat.
		payLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.PAY_REQUEST,
				"payment/submit.jhtml", params);
	}

	/**
	 * 调起支付宝客户端支付
	 * 
	 */
	private void doAlipay(final Map<String, String> params)
			throws UnsupportedEncodingException {
		// payInfo arrives URL-encoded and is decoded as UTF-8. Appending "" turns a missing key
		// into the text "null" instead of a null argument.
		final String payInfo = URLDecoder.decode(params.get("payInfo") + "",
				"UTF-8");
		// The pay call runs on a new thread, and its result string goes back to mPayHandler as a
		// Message whose what is PAY_METHOD_ALIPAY.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(C2_PaymentActivity.this);
				String result = alipay.pay(payInfo);

				Message message = new Message();
				message.what = PAY_METHOD_ALIPAY;
				message.obj = result;
				mPayHandler.sendMessage(message);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void doWexin(final Map<String, String> params)
			throws UnsupportedEncodingException {
		Log.d("httpC2", params.toString());
		URLDecoder.decode(params.get("payInfo") + "", "UTF-8");
		
		// The app id from the response is stored in GBShopManager and used to create and register
		// msgApi before the request is sent.
		String app_id = params.get("appid");
		GBShopManager.setWeixinAppId(app_id);
		msgApi = WXAPIFactory.createWXAPI(this, app_id);
		msgApi.registerApp(app_id);
		
		// Each PayReq field is copied from the server's parameter map by its lowercase key; a
		// missing key leaves that field null.
		PayReq req = new PayReq();
		req.appId = params.get("appid");
		req.partnerId = params.get("partnerid");
		req.prepayId = params.get("prepayid");
		req.packageValue = params.get("package");
		req.nonceStr = params.get("noncestr");
		req.timeStamp = params.get("timestamp");
		req.sign = params.get("sign");
		msgApi.sendReq(req);
		
	}

	// ----- public method -----

	@Override
	public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode,
			String url, ResObj result) {
		// Handles both requests by tag. The instanceof checks skip any response whose data is not
		// the expected type.
		super.loadComplete(tag, retCode, url, result);
		// 填充支付方式列表
		if (HttpTagDispatch.HttpTag.GET_PAY_METHOD.equals(tag)
				&& result.getData() instanceof List) {
			List<Paymethod> methods = (List) result.getData();
			// Each pay-method response replaces the adapter with a new one built on the returned
			// list.
			paymethodAdapter = new PaymethodAdapter(methods);
			paymethodList.setAdapter(paymethodAdapter);
		}

		// 支付-支付宝/微信
		if (HttpTagDispatch.HttpTag.PAY_REQUEST.equals(tag)
				&& result.getData() instanceof PayRes) {
			PayRes payRes = (PayRes) result.getData();
			// Both Alipay plugin ids go to doAlipay. A plugin id other than these and
			// "wepayPlugin" starts no payment.
			if ("alipayDirectPlugin".equals(payRes.getPaymentPluginId())
					|| "alipayBankPlugin".equals(payRes.getPaymentPluginId())) {
				try {
					doAlipay(payRes.getParameterMap());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if ("wepayPlugin".equals(payRes.getPaymentPluginId())) {
				try {
					doWexin(payRes.getParameterMap());
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
		super.loadFail(tag, url, msg);
	}

	// ----- inner class -----

	// 支付方式选择适配器
	class PaymethodAdapter extends BaseAdapter {

		/**
		 * The list from the server response. It is kept by reference, so getCount and getView read
		 * it directly.
		 */
		private List<Paymethod> items;

		public PaymethodAdapter(List<Paymethod> items) {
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
			// Rows are reused. A row is inflated and its ViewHolder stored as the tag only when
			// convertView is null; otherwise the holder is read back from the tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_pay_method, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.txtPayMethodName.setText(items.get(position)
					.getPaymentName());
			viewHolder.txtPayMethodDesc
					.setText(items.get(position).getDescription());
			// Loads the logo by URL into the row's image view through the activity's shared
			// imgLoader.
			imgLoader.displayImage(items.get(position).getLogo(),
					viewHolder.imgPaymethod);
			return convertView;
		}

		public List<Paymethod> getItems() {
			return items;
		}

		public void setItems(List<Paymethod> items) {
			this.items = items;
		}
	}

	/**
	 * Holds one row's three views, which are bound by its ViewInjector when the holder is
	 * constructed.
	 */
	class ViewHolder {
		@InjectView(R.id.tv_pay_method_name)
		TextView txtPayMethodName;
		@InjectView(R.id.img_paymethod)
		ImageView imgPaymethod;
		@InjectView(R.id.tv_pay_method_limit)
		TextView txtPayMethodDesc;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
