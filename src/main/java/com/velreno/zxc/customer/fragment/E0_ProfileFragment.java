/*
 * Shows the signed-in user's profile screen: account name, rank, balance, points, coupon and
 * consultation counts, badge counts for order states, and entries that open order lists and
 * account pages. Each time the fragment is created, resumed, unhidden or pulled to refresh, it
 * asks the server for the profile when logged in, or resets the header to an empty Profile
 * otherwise. Every server reply arrives in loadComplete and is routed by HttpTag: USER_INFO fills
 * the header, SAVE_AVATAR stores the new avatar URL, and SMS_LOGIN either fills or clears the
 * session fields. Two local broadcast receivers only set flags, and onResume acts on those flags.
 * A click while logged out never opens its target; it tries an automatic login from the stored
 * phone number and password, or opens Login.
 */
package com.velreno.zxc.customer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.activeandroid.query.Select;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.AddrListActivity;
import com.velreno.zxc.customer.activity.BalanceDetail;
import com.velreno.zxc.customer.activity.CouponsActivity;
import com.velreno.zxc.customer.activity.G0_SettingActivity;
import com.velreno.zxc.customer.activity.HelpActivity;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.activity.MyAccountActivity;
import com.velreno.zxc.customer.activity.MyConsulationActivity;
import com.velreno.zxc.customer.activity.MyFavoriteActivity;
import com.velreno.zxc.customer.activity.OrderListActivity;
import com.velreno.zxc.customer.activity.PicSelector;
import com.velreno.zxc.customer.activity.YaoqingCodeActivity;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.UserInfoModel;
import com.velreno.zxc.customer.model.res.Member;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.OrderTip;
import com.velreno.zxc.customer.model.res.Profile;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.protocol.User;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.util.SessionUtil;
import com.velreno.zxc.customer.util.SpInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the pull-to-refresh listener for the list, the click handler for every header entry, and
 * the BusinessResponse that receives loader results through loadComplete and loadFail.
 */
public class E0_ProfileFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener, BusinessResponse
{
	private ImageView imgSetting;
	// Layout
	private XListView xlistView;
	private RelativeLayout allOrdersLayout;
	private RelativeLayout unpaidLayout;
	private RelativeLayout shippedLayout;
	private RelativeLayout bookLayout;
	private RelativeLayout awaitShipLayout;
	private LinearLayout balanceLayout;
	private LinearLayout lay_coupons;
	private RelativeLayout accLayout;
	private RelativeLayout recvAddrLayout;
	private RelativeLayout yaoqingCodeLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout favorLayout;
	private RelativeLayout consultLayout;

	private TextView mTxtAccName;
	private TextView mTxtAccRank;
	private TextView mTxtBalance;
	private TextView mTxtPoints;
	private TextView mTxtCouponNumber;

	private TextView mTxtPendingPayment;
	private TextView mTxtPendingRecv;
	private TextView mTxtBooking;
	private TextView mTxtHistoryOrder;
	private ImageView imgHistoryOrders;
	private ImageView imgPendingPay;
	private ImageView imgPendingRecv;
	private ImageView imgAppoint;
	private ImageView imgHeadPortrait;

	private SpInfo spInfo;

	private String uid;
	private User user;

	/**
	 * Request code passed to startActivityForResult for PicSelector; onActivityResult uploads only
	 * when the returned code equals it and the result is RESULT_OK.
	 */
	private final int REQUEST_CODE_PIC = 85;

	public E0_ProfileFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.spInfo = new SpInfo(getActivity());
		this.userModel = new UserInfoModel(getActivity());
		// Each of the three loaders is built with this fragment as its callback, so all replies
		// come to loadComplete, where the HttpTag of each request tells them apart.
		this.profileLoader = new BaseDataLoader(this, getActivity());
		this.uploadLoader = new BaseDataLoader(this, getActivity());
		this.autoLoginLoader = new BaseDataLoader(this, getActivity());
		this.dialog = new MyProgressDialog(getActivity(), getString(R.string.hold_on));
		this.imgLoader = BeeFrameworkApp.getInstance().getImageLoader();
		// The stub, empty-URI and failure images are all the same placeholder, so the avatar slot
		// is never blank. A corner radius of 1000 is more than half the side of any image up to
		// 2000 pixels, so such avatars are drawn fully rounded.
		this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.profile_no_avarta_icon) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.profile_no_avarta_icon)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.profile_no_avarta_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.imageScaleType(ImageScaleType.NONE) //设置图片以如何的编码方式显示
				.displayer(new RoundedBitmapDisplayer(1000)) // 是否设置为圆角，弧度为多少
				.build();// 构建完成
		// The receiver only sets needRefresh, and onResume reloads the head portrait. A broadcast
		// received while the fragment is paused therefore takes effect when it comes back.
		refreshReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				needRefresh = true;
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_USER_INFO_REFRESH);
		// Registered here with the activity's LocalBroadcastManager and unregistered in onDestroy;
		// the two steps must stay paired so the receiver does not outlive the fragment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);
		// Sets loginOut, which onResume consumes by resetting the header to the logged-out state.
		loginOutReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				loginOut = true;
			}
		};
		IntentFilter loginOutFilter = new IntentFilter();
		loginOutFilter.addAction(ACTION_USER_LOGIN_OUT);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginOutReceiver, loginOutFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.e0_profile, null);
		imgSetting = (ImageView) view.findViewById(R.id.profile_setting);
		View headView = inflater.inflate(R.layout.e0_profile_head, null);
		xlistView = (XListView) view.findViewById(R.id.profile_list);
		// The header is added as a non-selectable view, and the adapter is null, so the header
		// carries all visible content and the list supplies only the pull-to-refresh gesture.
		xlistView.addHeaderView(headView, null, false);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// onRefresh ignores its id, so this value and the 100 set again in initListener behave the
		// same.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);

		mTxtAccName = (TextView) headView.findViewById(R.id.txt_acc_name);
		mTxtAccRank = (TextView) headView.findViewById(R.id.txt_acc_rank);
		mTxtBalance = (TextView) headView.findViewById(R.id.txt_balance);
		mTxtPoints = (TextView) headView.findViewById(R.id.txt_points);
		mTxtCouponNumber = (TextView) headView.findViewById(R.id.txt_coupon_number);
		mTxtPendingPayment = (TextView) headView.findViewById(R.id.txt_pending_payment);
		mTxtPendingRecv = (TextView) headView.findViewById(R.id.txt_pending_receive);
		mTxtBooking = (TextView) headView.findViewById(R.id.txt_appointment);
		mTxtHistoryOrder = (TextView) headView.findViewById(R.id.txt_history_orders);
		imgPendingPay = (ImageView) headView.findViewById(R.id.img_pending_payment);
		imgPendingRecv = (ImageView) headView.findViewById(R.id.img_pending_receive);
		imgAppoint = (ImageView) headView.findViewById(R.id.img_appointment);
		imgHistoryOrders = (ImageView) headView.findViewById(R.id.img_history_orders);
		imgHeadPortrait = (ImageView) headView.findViewById(R.id.img_head_portrait);
		allOrdersLayout = (RelativeLayout) headView.findViewById(R.id.layout_all_orders);
		accLayout = (RelativeLayout) headView.findViewById(R.id.layout_acc);
		recvAddrLayout = (RelativeLayout) headView.findViewById(R.id.layout_recv_address);
		consultLayout = (RelativeLayout) headView.findViewById(R.id.layout_consulation);
		helpLayout = (RelativeLayout) headView.findViewById(R.id.layout_help);
		favorLayout = (RelativeLayout) headView.findViewById(R.id.layout_favor);
		yaoqingCodeLayout = (RelativeLayout) headView.findViewById(R.id.layout_yaoqing_code);
		unpaidLayout = (RelativeLayout) headView.findViewById(R.id.layout_unpaid);
		shippedLayout = (RelativeLayout) headView.findViewById(R.id.layout_shipped);
		bookLayout = (RelativeLayout) headView.findViewById(R.id.layout_book);
		awaitShipLayout = (RelativeLayout) headView.findViewById(R.id.layout_await_ship);
		balanceLayout = (LinearLayout) headView.findViewById(R.id.layout_balance);
		lay_coupons = (LinearLayout) headView.findViewById(R.id.lay_coupons);

		// These calls must come after every findViewById above, because setLabel reads children of
		// the layouts and initListener attaches to the fields found there.
		loadView();
		setHeadPortrait();
		initListener();
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The first display either requests the profile or fills the header with zeroed values; no
		// stale text is left from the layout.
		if (SessionUtil.loginCheck())
		{
			profileRequest();
			setHeadPortrait();
		} else
		{
			initLoginOutView();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// refresh runs on every resume. The flags are checked afterwards and reset at once, so
		// each broadcast causes exactly one extra reload.
		this.refresh();
		if (needRefresh)
		{
			setHeadPortrait();
			needRefresh = false;
		}
		if (loginOut)
		{
			initLoginOutView();
			loginOut = false;
		}
	}

	/**
	 * Shared by onResume and onHiddenChanged: request the profile when logged in, otherwise reset
	 * to the logged-out view.
	 */
	private void refresh()
	{
		if (SessionUtil.loginCheck())
		{
			profileRequest();
		} else
		{
			initLoginOutView();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// Refreshes only when the fragment becomes visible again, so hiding it sends no request.
		if (!hidden)
		{
			refresh();
		}
	}

	// Loading layout and label
	private void loadView()
	{
		// When isShowSubLabel is false, the sub-label id is never passed to setText. The false
		// branch only hides the view, so -1 is a placeholder that setText never receives.
		setLabel(allOrdersLayout, R.string.all_orders, R.string.show_all_my_prd, true);
		setLabel(accLayout, R.string.account, -1, false);
		setLabel(yaoqingCodeLayout, R.string.collect_my_yaoqing_code, -1, false);
		setLabel(recvAddrLayout, R.string.address_for_recv, -1, false);
		setLabel(helpLayout, R.string.help_and_freeback, -1, false);
		setLabel(favorLayout, R.string.collect_myfavorite, -1, false);
		// Until a profile arrives, "#times" in the template is replaced with "0"; initView later
		// overwrites this label with the HTML text.
		setLabel(consultLayout, getString(R.string.my_consultations).replace("#times", "0"), "", false);
	}

	/**
	 * Sets a row's main text from a resource id. INVISIBLE keeps the sub-label's space in the row,
	 * so rows with and without a sub-label keep the same layout.
	 */
	private void setLabel(RelativeLayout label, int labelResId, int subLabelId, boolean isShowSubLabel)
	{
		TextView labelView = (TextView) label.findViewById(R.id.label);
		TextView subLabelView = (TextView) label.findViewById(R.id.sub_label);
		labelView.setText(labelResId);
		if (!isShowSubLabel)
		{
			subLabelView.setVisibility(View.INVISIBLE);
		} else
		{
			subLabelView.setText(subLabelId);
		}
	}

	/**
	 * String overload for text built at runtime, such as the consultation label with its count
	 * substituted.
	 */
	private void setLabel(RelativeLayout label, String labelText, String subLablText, boolean isShowSubLabel)
	{
		TextView labelView = (TextView) label.findViewById(R.id.label);
		TextView subLabelView = (TextView) label.findViewById(R.id.sub_label);
		labelView.setText(labelText);
		if (!isShowSubLabel)
		{
			subLabelView.setVisibility(View.INVISIBLE);
		} else
		{
			subLabelView.setText(subLablText);
		}
	}

	private void initListener()
	{
		imgHeadPortrait.setOnClickListener(this);
		unpaidLayout.setOnClickListener(this);
		shippedLayout.setOnClickListener(this);
		bookLayout.setOnClickListener(this);
		awaitShipLayout.setOnClickListener(this);
		imgSetting.setOnClickListener(this);
		allOrdersLayout.setOnClickListener(this);
		recvAddrLayout.setOnClickListener(this);
		accLayout.setOnClickListener(this);
		favorLayout.setOnClickListener(this);
		yaoqingCodeLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		consultLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		lay_coupons.setOnClickListener(this);

		xlistView.setXListViewListener(this, 100);
		// Returns true for every touch, so the name view consumes all events. Only an ACTION_UP
		// while logged out acts, by opening Login; touches while logged in do nothing.
		mTxtAccName.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if ((MotionEvent.ACTION_UP == event.getAction()) && !SessionUtil.loginCheck())
				{
					go(Login.class);
				}
				return true;
			}
		});
	}

	private void setHeadPortrait()
	{
		// The stored URL is shown only when logged in and non-empty. Otherwise a drawable URI is
		// loaded through the same loader, so the default picture gets the same rounding and
		// caching options.
		String url_head_portrait = (String) SessionData.get().getVal("head_portrait");
		if (SessionUtil.loginCheck() && !TextUtils.isEmpty(url_head_portrait))
		{
			// Display the image as head portrait;
			imgLoader.displayImage(url_head_portrait, imgHeadPortrait, options);
		} else
		{
			// Display the default image as head portrait;
			String url_default = "drawable://2130837827";
			imgLoader.displayImage(url_default, imgHeadPortrait, options);
		}
	}

	private void profileRequest()
	{
		// Sends an empty parameter map with tag USER_INFO; loadComplete passes the reply to
		// initView and stops the refresh animation.
		profileLoader.load(BaseDataLoader.LOAD_FROM_SRV, false, true, HttpTagDispatch.HttpTag.USER_INFO, "member/index.jhtml", new HashMap<String, Object>());
	}

	private void initLoginOutView()
	{
		// An empty Profile holding an empty OrderTip sends initView down its full path. With no
		// member, the rank is "", the balance 0.0 and the points 0, and the order badges are set
		// from the OrderTip's default counts.
		Profile profile = new Profile();
		OrderTip orderTip = new OrderTip();
		profile.setOrders(orderTip);
		initView(profile);
		setHeadPortrait();
	}

	public void initView(Profile profile)
	{
		// A null profile leaves every view as it was and returns before touching the account name.
		if (profile == null)
		{
			return;
		}
		// When logged in but no acc_name is stored, the name view keeps its previous text.
		if (SessionUtil.loginCheck())
		{
			Object acc_name = SessionData.get().getVal("acc_name");
			if (acc_name != null)
			{
				mTxtAccName.setText(String.valueOf(acc_name));
			}
		} else
		{
			mTxtAccName.setText(R.string.not_login);
		}
		String rank = "";
		double balance = 0.00;
		int point = 0;
		if (profile != null)
		{
			Member member = profile.getMember();
			if (member != null)
			{
				rank = member.getRank();
				balance = member.getBalance();
				point = member.getPoint();
			}
			mTxtAccRank.setText(rank);
			// Concatenation uses Double.toString, so 0.00 shows as "0.0" and 12.5 as "12.5".
			mTxtBalance.setText(balance + "");
			mTxtPoints.setText(point + "");
			mTxtCouponNumber.setText(profile.getCouponCodeCount() + "");
			// Font sizes scale with screen density and are truncated to int. At density 1.5,
			// labelSize is (int)25.5 = 25 and numberSize is (int)22.5 = 22. At density 2.0 they
			// are 34 and 30.
			float density = ApkUtil.getDensity();
			int labelSize = (int) (17 * density);
			int numberSize = (int) (15 * density);
			String htmlConsult = "<font size='" + labelSize + "px"
					+ "' color='#666666'>"
					+ getString(R.string.label_my_consulation)
					+ "</font>" + "（" + "<font size='" + numberSize + "px"
					+ "' color='#666666'>" + profile.getConsultationCount()
					+ "</font>"
					+ "）";
			TextView labelView = (TextView) consultLayout.findViewById(R.id.label);
			TextView subLabelView = (TextView) consultLayout.findViewById(R.id.sub_label);
			// Here the sub-label is hidden with GONE, unlike setLabel's INVISIBLE, so the HTML
			// label can take the whole row width.
			subLabelView.setVisibility(View.GONE);
			labelView.setText(Html.fromHtml(htmlConsult));
			// Each badge is shown with its number only when the count is above zero; zero or
			// negative hides it with INVISIBLE. The shipped count goes to the pending-receive
			// badge, and the await-ship count goes to the history-orders badge.
			OrderTip orderTip = profile.getOrders();
			if (orderTip != null)
			{
				int wait_pay = orderTip.getAwait_pay();
				int wait_ship = orderTip.getAwait_ship();
				int booking = orderTip.getBooking();
				orderTip.getFinished();
				int shipped = orderTip.getShipped();
				if (wait_pay > 0)
				{
					mTxtPendingPayment.setText(wait_pay + "");
					mTxtPendingPayment.setVisibility(View.VISIBLE);
				} else
				{
					mTxtPendingPayment.setVisibility(View.INVISIBLE);
				}
				if (shipped > 0)
				{
					mTxtPendingRecv.setText(shipped + "");
					mTxtPendingRecv.setVisibility(View.VISIBLE);
				} else
				{
					mTxtPendingRecv.setVisibility(View.INVISIBLE);
				}
				if (booking > 0)
				{
					mTxtBooking.setText(booking + "");
					mTxtBooking.setVisibility(View.VISIBLE);
				} else
				{
					mTxtBooking.setVisibility(View.INVISIBLE);
				}
				if (wait_ship > 0)
				{
					mTxtHistoryOrder.setText(wait_ship + "");
					mTxtHistoryOrder.setVisibility(View.VISIBLE);
				} else
				{
					mTxtHistoryOrder.setVisibility(View.INVISIBLE);
				}

			}

		}
	}

	// Auto login, when user is still logged out.
	private void autoLogin()
	{
		// Acts only while logged out. Both stored values must be non-empty to try a login request;
		// otherwise Login opens with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
		// existing Login instance.
		if (!SessionUtil.loginCheck())
		{
			String phoneNumber = (String) SessionData.get().getVal("phone_number");
			String pwd = (String) SessionData.get().getVal("password");
			if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(pwd))
			{
				autoLoginReq(phoneNumber, pwd);
			} else
			{
				Intent loginIntent = new Intent(getActivity(), Login.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
			}

		}
	}

	private void autoLoginReq(String username, String pwd)
	{
		// Sends the stored phone number as "username" and the stored password as "enPassword",
		// with tag SMS_LOGIN, so loadComplete stores the session on success or clears it on
		// failure.
		Map<String, Object> map = new HashMap<>();
		map.put("username", username);
		map.put("enPassword", pwd);
		autoLoginLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", map);
	}

	@Override
	public void onClick(View v)
	{

		// Any click while logged out runs autoLogin, whichever view was clicked, so the switch
		// below runs only with a session.
		if (!SessionUtil.loginCheck())
		{
			autoLogin();
		} else
		{
			switch (v.getId())
			{
			// The order list screens differ only by the "order_type" extra: booking, await_pay,
			// await_ship or shipped. The all-orders entry sends no extra.
			case R.id.layout_book:
				Intent intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("order_type", "booking");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.profile_setting:
				Intent intentSetting = new Intent(getActivity(), G0_SettingActivity.class);
				startActivity(intentSetting);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.img_head_portrait:
				Intent picIntent = new Intent(getActivity(), PicSelector.class);
				// Started from the fragment rather than the activity, so the result comes back to
				// this fragment's onActivityResult with REQUEST_CODE_PIC.
				this.startActivityForResult(picIntent, REQUEST_CODE_PIC);
				getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			case R.id.layout_balance:
				go(BalanceDetail.class);
				break;
			case R.id.lay_coupons:
				go(CouponsActivity.class);
				break;
			case R.id.layout_unpaid:
				Intent unpaidIntent = new Intent(getActivity(), OrderListActivity.class);
				unpaidIntent.putExtra("order_type", "await_pay");
				startActivity(unpaidIntent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_await_ship:
				Intent awaitShipIntent = new Intent(getActivity(), OrderListActivity.class);
				awaitShipIntent.putExtra("order_type", "await_ship");
				startActivity(awaitShipIntent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_shipped:
				Intent shippedIntent = new Intent(getActivity(), OrderListActivity.class);
				shippedIntent.putExtra("order_type", "shipped");
				startActivity(shippedIntent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_all_orders:
				Intent orderIntent = new Intent(getActivity(), OrderListActivity.class);
				startActivity(orderIntent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_acc:
				go(MyAccountActivity.class);
				break;
			case R.id.layout_yaoqing_code:
				go(YaoqingCodeActivity.class);
				break;
			case R.id.layout_recv_address:
				go(AddrListActivity.class);
				break;
			case R.id.layout_favor:
				go(MyFavoriteActivity.class);
				break;
			case R.id.layout_consulation:
				go(MyConsulationActivity.class);
				break;
			case R.id.layout_help:
				go(HelpActivity.class);
				break;
			}
		}
	}

	@Override
	public void onRefresh(int id)
	{
		// When logged in, loadComplete for USER_INFO stops the refresh animation later. When
		// logged out it stops at once, because the SMS_LOGIN reply that autoLogin may trigger does
		// not stop it.
		if (SessionUtil.loginCheck())
		{
			profileRequest();
		} else
		{
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			autoLogin();
		}
	}

	@Override
	public void onLoadMore(int id)
	{
	}

	private UserInfoModel userModel;
	private BaseDataLoader profileLoader;
	private BaseDataLoader uploadLoader;
	private BaseDataLoader autoLoginLoader;
	private ImageLoader imgLoader;
	private DisplayImageOptions options;
	private MyProgressDialog dialog;
	private String photoPath;
	private boolean needRefresh = false;
	private BroadcastReceiver refreshReceiver;
	private BroadcastReceiver loginOutReceiver;
	private boolean loginOut = false;
	/**
	 * Action names are the class name plus a suffix, so the refresh action ends in ".refresh".
	 * This fragment sends both actions and also receives them through its own receivers.
	 */
	public static boolean isRefresh = false;
	public static final String ACTION_USER_INFO_REFRESH = E0_ProfileFragment.class.getName() + ".refresh";
	public static final String ACTION_USER_LOGIN_OUT = E0_ProfileFragment.class.getName() + ".loginout";

	// Upload image to server
	private void uploadRequest(File photo)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("avatar", photo);
		uploadLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.SAVE_AVATAR, "/member/profile/save_avatar.jhtml", params);

	}

	/**
	 * The cropped image bytes go under the "avatar" key with tag SAVE_AVATAR. The reply's message
	 * type decides whether the stored head portrait URL is replaced.
	 */
	private void uploadRequest(byte[] photo)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("avatar", photo);
		uploadLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.SAVE_AVATAR, "/member/profile/save_avatar.jhtml", params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PIC && resultCode == Activity.RESULT_OK)
		{
			// PicSelector returns the chosen picture as raw bytes in the "bitmap_binary" extra,
			// which is uploaded unchanged.
			byte[] bitmaps = data.getByteArrayExtra("bitmap_binary");
			uploadRequest(bitmaps);
		}
	}

	public static User userInfo(String uid)
	{
		// Runs a query for the first User row whose USER_id column equals uid and returns it, cast
		// to User.
		return (User) new Select().from(User.class).where("USER_id = ?", uid).executeSingle();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Checking for null and then clearing each field means each receiver is unregistered at
		// most once.
		if (refreshReceiver != null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		if (loginOutReceiver != null)
		{
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginOutReceiver);
			loginOutReceiver = null;
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void loadComplete(HttpTag tag, int retCode, String url, ResObj result)
	{
		super.loadComplete(tag, retCode, url, result);
		// Replies are handled by tag in order: SAVE_AVATAR, then USER_INFO, then SMS_LOGIN; each
		// handled tag returns or ends the method.
		if (tag.equals(HttpTag.SAVE_AVATAR))
		{
			this.dialog.dismiss();
			Message msg = result.getMessage();

			String url_head = (String) result.getData();
			if (msg != null)
			{
				// Only a message type of "success" stores the returned URL and redraws the avatar.
				// Any other type shows the server's message content, and a missing message shows a
				// generic busy notice.
				if ("success".equals(msg.getType()))
				{
					showConfirmDialog(false, "", getString(R.string.update_head_portrait_ok), getString(R.string.i_know), null);
					SessionData.get().setVal("head_portrait", url_head + "");
					setHeadPortrait();
				} else
				{
					showToast(msg.getContent());
				}
			} else
			{
				showToast("服务器繁忙，请稍后再试！");
			}
			return;
		}
		if (tag.equals(HttpTag.USER_INFO))
		{
			// The pull animation is stopped before the header is refilled. The reply data is cast
			// to Profile, and initView ignores a null one.
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			initView((Profile) result.getData());
			return;
		}
		if (HttpTag.SMS_LOGIN.equals(tag))
		{
			// Data of type UserInfo counts as a successful login; any other data clears the stored
			// session and broadcasts a logout.
			if (result.getData() instanceof UserInfo)
			{
				UserInfo user = (UserInfo) result.getData();

				SpInfo spInfo = new SpInfo(getActivity());
				spInfo.put("url_head_portrait", user.getAvatar() + "");
				spInfo.put("username", user.getName() + "");
				SessionData.get().setVal("user_id", user.getId() + "");
				SessionData.get().setVal("phone_number", user.getUsername() + "");
				SessionData.get().setVal("password", user.getPassword() + "");
				SessionData.get().setVal("acc_name", user.getName() + "");
				SessionData.get().setVal("head_portrait", user.getAvatar() + "");
				// The broadcast also reaches this fragment's refreshReceiver and sets needRefresh.
				// refresh then requests the profile if the session now passes the login check.
				sendRefreshBroadcast();
				this.refresh();
				setHeadPortrait();
			} else
			{
				// Clears the identity, credentials, name and avatar, and sets push_status to true,
				// so a later auto-login finds no stored credentials and opens Login.
				SessionData.get().setVal("user_id", "");
				SessionData.get().setVal("phone_number", "");
				SessionData.get().setVal("password", "");
				SessionData.get().setVal("push_status", true);
				SessionData.get().setVal("phone_number", "");
				SessionData.get().setVal("acc_name", "");
				SessionData.get().setVal("head_portrait", "");
				// This fragment's loginOutReceiver gets this broadcast and sets loginOut, so the
				// next onResume resets the header to the logged-out view.
				Intent intent = new Intent(ACTION_USER_LOGIN_OUT);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

				// 刷新
				Intent profileIntent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileIntent);

				Intent loginIntent = new Intent(getActivity(), Login.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(loginIntent);
			}

		}

	}

	/**
	 * Three refresh signals go out: this fragment's user info, the shopping cart list, and the
	 * product count held by TabsFragment.
	 */
	private void sendRefreshBroadcast()
	{
		Intent profileIntent = new Intent(ACTION_USER_INFO_REFRESH);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileIntent);

		Intent shoppingCartIntent = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(shoppingCartIntent);

		Intent cartNumIntent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(cartNumIntent);
	}

	@Override
	public void loadFail(HttpTag tag, String url, String msg)
	{
		// Failures go to the base class handling; nothing in this fragment's views changes here.
		super.loadFail(tag, url, msg);
	}
}
