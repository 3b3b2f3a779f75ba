/*
 * Shows a paged, pull-to-refresh product list with a keyword box, voice search, barcode scanning,
 * sort tabs and a slide-down filter panel of category and price buttons. Every search path writes
 * pairs into the shared paramslist map and calls dataModel.fetchProducts. The model answers
 * through OnMessageResponse, which picks its work by URL suffix: it rebuilds the list adapter,
 * fills the category buttons or reports a cart addition. onCreateView has to run before the
 * handlers fire, because it creates paramslist, the model and the views they use. Scanned codes go
 * through doJump and parse, which either open another screen or re-filter this list by a local
 * broadcast.
 */
package com.velreno.zxc.customer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.external.activeandroid.util.AnimationUtil;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.braneza.BeeFramework.Utils.JsonParser;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.OrderDetailActivity;
import com.velreno.zxc.customer.activity.WebActivity;
import com.velreno.zxc.customer.activity.client.CaptureActivity;
import com.velreno.zxc.customer.adapter.B1_ProductslistAdapter;
import com.velreno.zxc.customer.adapter.Bee_PageAdapter;
import com.velreno.zxc.customer.model.LoginModel;
import com.velreno.zxc.customer.mymodel.Categorys;
import com.velreno.zxc.customer.mymodel.ProductsListModel;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Listens as BusinessResponse for model replies and as the XListView listener for pull-to-refresh
 * and load-more. It also listens as GBShopManager.RegisterApp, whose callback here does nothing.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class B1_ProductFragment extends BaseFragment implements
		BusinessResponse, XListView.IXListViewListener, GBShopManager.RegisterApp {
	// Action of the local broadcast that carries filter pairs. doJump sends it and searchReceiver
	// handles it. Prefixing the class name keeps it apart from other actions.
	public static final String ACTION_PRODUCT_SEARCH = B1_ProductFragment.class
			.getName() + ".search";
	// 笑脸未读消息 筛选相关
	LinearLayout top_right_button;// 右侧按键
	// Panel of second-level category rows. It is shown only when the selected top-level category
	// has children.
	private FrameLayout list_subtype;
	private LinearLayout layout_type1;
	// One row per id in type_view_int, six in all, holding the 30 top-level category buttons five
	// to a row as type_view_len counts them.
	private LinearLayout[] type_view;
	private TextView[] type_btn;
	// Fourteen subcategory rows for the 70 buttons in type_subbtn.
	private LinearLayout[] type_subview;
	private TextView[] type_subbtn;

	// Slide-down filter panel. goodslist_change, btn_ok and the Layout_4 tab open and close it.
	private FrameLayout goodslist_filter;
	// Read once in getinitView and set back after each show, hide or row change, so the panel
	// keeps its first layout.
	private LinearLayout.LayoutParams goodslist_filterParams;
	private LinearLayout[] layout_tab;
	private LinearLayout[] price_view_btn;

	TextView topview_message;
	private TextView BTN_DOWN1, BTN_1, BTN_2, BTN_3, BTN_4, btn_ok, btn_reset,
			page_text;
	private ImageView img_order1, img_order2, img_filter;
	private MyListView mListView;
	// Created only once, in the first onCreateView, and kept when the view is recreated. It holds
	// the product list, paging numbers and categories that the handlers read.
	private ProductsListModel dataModel;
	// Built on the first product reply and refreshed in place on later ones.
	private B1_ProductslistAdapter listAdapter;
	private Bee_PageAdapter bannerPageAdapter;
	private PageIndicator mIndicator;
	private ViewPager bannerViewPager;

	// 屏幕的跟容器
	View mainView;
	FrameLayout bannerView;
	private ArrayList<View> bannerListView;

	private LinearLayout scan_btn;

	private LinearLayout top_right_bg;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 底部的四个Tab LinearLayout【】
	private int[] tab_int = new int[] { R.id.Layout_1, R.id.Layout_2,
			R.id.Layout_3, R.id.Layout_4 };

	// Current filter, sort and keyword pairs sent with each fetch. Keyword searches and links
	// clear it first. Sort tabs, category buttons and price buttons only add or overwrite keys.
	private Map<String, Object> paramslist;
	// Nothing ever writes to it, so a fetch with this map carries no filter, sort or keyword.
	private Map<String, Object> defaultParams = new HashMap<String, Object>();
	private LinearLayout top_back;
	private LinearLayout search_button;
	private EditText search_input;
	// Ids of the six category rows. Their order must match the row order, because rows are shown
	// by index.
	private int[] type_view_int = new int[] { R.id.type_view1, R.id.type_view2,
			R.id.type_view3, R.id.type_view4, R.id.type_view5, R.id.type_view6 };
	// Ids of the 30 top-level category buttons. Index i receives category i from the reply.
	private int[] type_btn_int = new int[] { R.id.type_view_btn1,
			R.id.type_view_btn2, R.id.type_view_btn3, R.id.type_view_btn4,
			R.id.type_view_btn5, R.id.type_view_btn6, R.id.type_view_btn7,
			R.id.type_view_btn8, R.id.type_view_btn9, R.id.type_view_btn10,
			R.id.type_view_btn11, R.id.type_view_btn12, R.id.type_view_btn13,
			R.id.type_view_btn14, R.id.type_view_btn15, R.id.type_view_btn16,
			R.id.type_view_btn17, R.id.type_view_btn18, R.id.type_view_btn19,
			R.id.type_view_btn20, R.id.type_view_btn21, R.id.type_view_btn22,
			R.id.type_view_btn23, R.id.type_view_btn24, R.id.type_view_btn25,
			R.id.type_view_btn26, R.id.type_view_btn27, R.id.type_view_btn28,
			R.id.type_view_btn29, R.id.type_view_btn30 };

	// Ids of the fourteen subcategory rows, shown by index in type_btnlistener.
	private int[] type_subview_int = new int[] { R.id.type_subview1,
			R.id.type_subview2, R.id.type_subview3, R.id.type_subview4,
			R.id.type_subview5, R.id.type_subview6, R.id.type_subview7,
			R.id.type_subview8, R.id.type_subview9, R.id.type_subview10,
			R.id.type_subview11, R.id.type_subview12, R.id.type_subview13,
			R.id.type_subview14 };
	// Ids of the 70 subcategory buttons. Index i receives child i of the selected category.
	private int[] type_subbtn_int = new int[] { R.id.type_subview_btn1,
			R.id.type_subview_btn2, R.id.type_subview_btn3,
			R.id.type_subview_btn4, R.id.type_subview_btn5,
			R.id.type_subview_btn6, R.id.type_subview_btn7,
			R.id.type_subview_btn8, R.id.type_subview_btn9,
			R.id.type_subview_btn10, R.id.type_subview_btn11,
			R.id.type_subview_btn12, R.id.type_subview_btn13,
			R.id.type_subview_btn14, R.id.type_subview_btn15,
			R.id.type_subview_btn16, R.id.type_subview_btn17,
			R.id.type_subview_btn18, R.id.type_subview_btn19,
			R.id.type_subview_btn20, R.id.type_subview_btn21,
			R.id.type_subview_btn22, R.id.type_subview_btn23,
			R.id.type_subview_btn24, R.id.type_subview_btn25,
			R.id.type_subview_btn26, R.id.type_subview_btn27,
			R.id.type_subview_btn28, R.id.type_subview_btn29,
			R.id.type_subview_btn30, R.id.type_subview_btn31,
			R.id.type_subview_btn32, R.id.type_subview_btn33,
			R.id.type_subview_btn34, R.id.type_subview_btn35,
			R.id.type_subview_btn36, R.id.type_subview_btn37,
			R.id.type_subview_btn38, R.id.type_subview_btn39,
			R.id.type_subview_btn40, R.id.type_subview_btn41,
			R.id.type_subview_btn42, R.id.type_subview_btn43,
			R.id.type_subview_btn44, R.id.type_subview_btn45,
			R.id.type_subview_btn46, R.id.type_subview_btn47,
			R.id.type_subview_btn48, R.id.type_subview_btn49,
			R.id.type_subview_btn50, R.id.type_subview_btn51,
			R.id.type_subview_btn52, R.id.type_subview_btn53,
			R.id.type_subview_btn54, R.id.type_subview_btn55,
			R.id.type_subview_btn56, R.id.type_subview_btn57,
			R.id.type_subview_btn58, R.id.type_subview_btn59,
			R.id.type_subview_btn60, R.id.type_subview_btn61,
			R.id.type_subview_btn62, R.id.type_subview_btn63,
			R.id.type_subview_btn64, R.id.type_subview_btn65,
			R.id.type_subview_btn66, R.id.type_subview_btn67,
			R.id.type_subview_btn68, R.id.type_subview_btn69,
			R.id.type_subview_btn70, };
	// Ids of the four price-range buttons. Each holds price_text1 and price_text2 labels.
	private int[] price_btn_int = new int[] { R.id.price_view1_btn1,
			R.id.price_view1_btn2, R.id.price_view1_btn3, R.id.price_view1_btn4 };
	// True while BTN_DOWN1 has every category row expanded.
	private boolean isbtn_down1 = false;

	// Together with type_btnid it remembers the selected top-level category by its index string,
	// so a second tap on the same button deselects it.
	private boolean isbtype_btn = false;
	private String type_btnid = "";
	// Set when onResume registers with GBShopManager. It is cleared in onStop only when the app
	// has left the foreground, so registration repeats only after a return from the background.
	public boolean isActive = false;
	// True after the Layout_1 tab fetched with defaultParams. onRefresh and onLoadMore then reuse
	// the unfiltered map instead of paramslist.
	public boolean isInit = false;
	// Number of visible category rows. It stays 5 until the category reply sets the real count.
	private int type_view_len = 5;

	// 父节点的activity
	private FragmentActivity mACT;

	// 记住上一次点击的状态
	private int layoutoldid = -1;
	// 选中之后的状态 选择升序 降序
	private int priceAsc = 1;
	// Only the Layout_3 tab writes it, setting it to 0.
	private int salesDesc = 1;// 销量 默认是1
	private BroadcastReceiver searchReceiver;
	private TabsFragment tabsFragment = null;
	// Scroll state saved by onLoadMore and restored after the next product reply, because
	// setAdapter there would otherwise jump back to the top. onRefresh clears it so a refresh
	// starts at the top.
	private Parcelable listState = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		searchReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A link without query pairs sends no extras, and then every product is shown.
				Bundle extras = intent.getExtras();
				Set<String> keys = extras == null ? new HashSet<String>() : extras.keySet();
				// Clearing first means a link replaces all earlier filters, the sort order and the
				// keyword instead of adding to them.
				paramslist.clear();
				for (String key : keys) {
					paramslist.put(key, extras.get(key));
				}
				// The reply comes back through OnMessageResponse, which rebuilds the list.
				dataModel.fetchProducts(paramslist);
			}
		};
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the fragment, not its view.
		IntentFilter tabfilter = new IntentFilter(ACTION_PRODUCT_SEARCH);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				searchReceiver, tabfilter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 0 matches the scan button's startActivityForResult call. The scanner has to
		// finish with Activity.RESULT_CANCELED for its "content" extra to be used.
		if (requestCode == 0 && resultCode == Activity.RESULT_CANCELED) {
			if (intent != null) {
				String result = intent.getStringExtra("content");
				// doJump returns at once on null or empty content.
				doJump(getActivity(), result);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The shared image loader is initialised with the default configuration each time the view
		// is built.
		this.imageLoader
				.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Inflated without a parent. The returned view becomes the fragment's root and the place
		// every findViewById looks.
		mainView = inflater.inflate(R.layout.b1_product_list2, null);
		mACT = getActivity();
		getResources();
		top_right_bg = (LinearLayout) mainView.findViewById(R.id.top_right_bg);
		top_right_bg.setVisibility(View.VISIBLE);
		paramslist = new HashMap<String, Object>();
		// The first product fetch and the category fetch are sent only when the model is new. A
		// recreated view keeps the model's data, and the next reply refills the list.
		if (dataModel == null) {
			dataModel = new ProductsListModel(mACT);
			dataModel.fetchProducts(paramslist);
			// 获取品类
			dataModel.fetchcategorys("");
		}
		dataModel.addResponseListener(this);
		// ShoppingcartModel.instance is shared across screens. It is created here if it does not
		// exist yet, and this fragment listens for its cart/add reply.
		if (ShoppingcartModel.instance == null)
			ShoppingcartModel.instance = new ShoppingcartModel(mACT);
		ShoppingcartModel.instance.addResponseListener(this);
		mListView = (MyListView) mainView.findViewById(R.id.goods_listview);
		// Both pull directions are on at first. The scroll listener and onLoadMore turn load-more
		// off at the last page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this, 0);
		mListView.setRefreshTime();
		// getinitView has to come before getListener, because the listeners are attached to the
		// views it looks up.
		getinitView();
		getListener();
		return mainView;
	}

	// Looks up every view by id and sets the starting visibility: only the first category row and
	// the first subcategory row are visible, and the subcategory and filter panels are hidden.
	// Each view array takes its length from its id array, so adding an id adds a looked-up view.
	private void getinitView() {
		// 底部线条选项的四个键
		layout_tab = new LinearLayout[tab_int.length];
		for (int i = 0; i < tab_int.length; i++) {
			layout_tab[i] = (LinearLayout) mainView.findViewById(tab_int[i]);
		}
		price_view_btn = new LinearLayout[price_btn_int.length];
		for (int i = 0; i < price_btn_int.length; i++) {
			price_view_btn[i] = (LinearLayout) mainView
					.findViewById(price_btn_int[i]);
		}
		top_back = (LinearLayout) mainView.findViewById(R.id.top_back);
		top_back.setVisibility(View.INVISIBLE);// 后退键 隐藏
		// 扫一扫 语音框 搜索
		search_button = (LinearLayout) mainView.findViewById(R.id.search_button);
		voice_button = (LinearLayout) mainView.findViewById(R.id.voice_button);
		search_input = (EditText) mainView.findViewById(R.id.search_input);
		scan_btn = (LinearLayout) mainView.findViewById(R.id.scan_btn);

		// 隐藏界面的调整
		list_subtype = (FrameLayout) mainView
				.findViewById(R.id.b1_list_subtype);
		list_subtype.setVisibility(View.GONE);// 二级品类 先隐藏
		layout_type1 = (LinearLayout) mainView.findViewById(R.id.layout_type1);
		type_view = new LinearLayout[type_view_int.length];
		type_btn = new TextView[type_btn_int.length];
		for (int i = 0; i < type_view.length; i++) {
			type_view[i] = (LinearLayout) mainView
					.findViewById(type_view_int[i]);
			type_view[i].setVisibility(View.GONE);
		}
		// Row 0 stays visible until the category reply sets the real row count.
		type_view[0].setVisibility(View.VISIBLE);
		for (int i = 0; i < type_btn.length; i++) {
			type_btn[i] = (TextView) mainView.findViewById(type_btn_int[i]);
		}
		type_subview = new LinearLayout[type_subview_int.length];
		type_subbtn = new TextView[type_subbtn_int.length];
		for (int i = 0; i < type_subview.length; i++) {
			type_subview[i] = (LinearLayout) mainView
					.findViewById(type_subview_int[i]);
			type_subview[i].setVisibility(View.GONE);
		}
		type_subview[0].setVisibility(View.VISIBLE);
		for (int i = 0; i < type_subbtn.length; i++) {
			type_subbtn[i] = (TextView) mainView.findViewById(type_subbtn_int[i]);
		}
		// 隐藏的控件
		// 隐藏的顶部筛选模块
		goodslist_filter = (FrameLayout) mainView
				.findViewById(R.id.goodslist_filter);
		// The cast requires the panel's parent in the layout to be a LinearLayout.
		goodslist_filterParams = (LinearLayout.LayoutParams) goodslist_filter
				.getLayoutParams();
		goodslist_filter.setVisibility(View.GONE);
		BTN_DOWN1 = (TextView) mainView.findViewById(R.id.btn_down1);
		page_text = (TextView) mainView.findViewById(R.id.page_text);
		BTN_1 = (TextView) mainView.findViewById(R.id.btn_1);
		BTN_2 = (TextView) mainView.findViewById(R.id.btn_2);
		BTN_3 = (TextView) mainView.findViewById(R.id.btn_3);
		BTN_4 = (TextView) mainView.findViewById(R.id.btn_4);
		btn_ok = (TextView) mainView.findViewById(R.id.btn_ok);
		btn_reset = (TextView) mainView.findViewById(R.id.btn_reset);
		img_order1 = (ImageView) mainView.findViewById(R.id.img_order1);
		img_order2 = (ImageView) mainView.findViewById(R.id.img_order2);
		img_filter = (ImageView) mainView.findViewById(R.id.img_filter);
		img_filter.setImageResource(R.drawable.sx_02);

	}

	// Attaches every click, scroll and editor handler. Most of them edit paramslist and then call
	// dataModel.fetchProducts or change which views are shown.
	private void getListener() {
		// 监听搜索按钮的变化
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				String ss = search_input.getText().toString();
				// On the keyboard action an empty box does nothing. search_button, by contrast,
				// sends the keyword even when it is empty.
				if (!"".equals(ss)) {
					paramslist.clear();
					paramslist.put("keyword", ss);
					dataModel.fetchProducts(paramslist);
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});
		// 滚动监听

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state closes an open filter panel. Flag 0 never opens it.
				goodslist_change(0);
				// Load-more is turned back on whenever pages remain, undoing an earlier
				// switch-off.
				if (dataModel.pageNumber < dataModel.totalPages) {
					mListView.setPullLoadEnable(true);
				}

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (page_text.getVisibility() == View.VISIBLE) {
						page_text.setVisibility(View.INVISIBLE);
					}
					// At the last page, with the last row on screen, load-more is turned off and a
					// toast reports that everything has loaded. This repeats on each stop at the
					// bottom.
					if (dataModel.pageNumber == dataModel.totalPages) {
						if (view.getLastVisiblePosition() == view.getCount() - 1) {
							mListView.setPullLoadEnable(false);
							ToastView toast = new ToastView(mACT, mACT
									.getResources()
									.getString(R.string.refresh_all));
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}

				} else {
					// The page indicator appears once per scroll and is hidden again when
					// scrolling stops.
					if (page_text.getVisibility() == View.INVISIBLE) {
						page_text.setVisibility(View.VISIBLE);

						// This is the page the last visible row belongs to, rounded up. For
						// example, if the last visible position were 25 and pageSize were 10,
						// then ceil(2.5) = 3 is shown as "3/totalPages".
						int page = (int) Math.ceil((view
								.getLastVisiblePosition() * 1.0 / dataModel.pageSize));
						page_text.setText("" + page + "/" + dataModel.totalPages);
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			}
		});
		// Each sort tab gets its own listener instance, but they all share the same state fields.
		for (int j = 0; j < layout_tab.length; j++) {
			layout_tab[j].setOnClickListener(new filter_btnlistener());
		}
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		scan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent openCameraIntent = new Intent();
				openCameraIntent.setClass(mACT, CaptureActivity.class);
				// Request code 0 is the value onActivityResult checks before reading the scan
				// result.
				startActivityForResult(openCameraIntent, 0);
			}
		});
		voice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRecognizerDialog();
			}
		});

		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A button search drops every filter and sort pair and sends only the keyword.
				paramslist.clear();
				paramslist.put("keyword", search_input.getText().toString());
				dataModel.fetchProducts(paramslist);
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Applies whatever category and price pairs the filter buttons have put into
				// paramslist, then closes the panel.
				dataModel.fetchProducts(paramslist);
				AnimationUtil.backAnimation1(goodslist_filter);
				goodslist_filter.setVisibility(View.GONE);
				goodslist_filter.setLayoutParams(goodslist_filterParams);
			}
		});

		btn_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears every pair, including keyword and sort, and resets all button colours. It
				// sends no fetch, so the list changes only on the next search, tab or refresh.
				paramslist.clear();
				for (int j = 0; j < type_btn_int.length; j++) {
					type_btn[j].setBackground(mACT.getResources().getDrawable(
							R.drawable.specifications_bg));
					type_btn[j].setTextColor(mACT.getResources().getColor(
							R.color.text_black3));
				}
				for (int j = 0; j < type_subbtn_int.length; j++) {
					type_subbtn[j].setBackground(mACT.getResources()
							.getDrawable(R.drawable.specifications_bg));
					type_subbtn[j].setTextColor(mACT.getResources().getColor(
							R.color.text_black3));
				}
				TextView price_text1;
				TextView price_text2;
				for (int j = 0; j < price_view_btn.length; j++) {
					price_view_btn[j].setBackground(mACT.getResources()
							.getDrawable(R.drawable.specifications_bg));
					price_text1 = (TextView) price_view_btn[j]
							.findViewById(R.id.price_text1);
					price_text2 = (TextView) price_view_btn[j]
							.findViewById(R.id.price_text2);
					price_text1.setTextColor(mACT.getResources().getColor(
							R.color.text_black3));
					price_text2.setTextColor(mACT.getResources().getColor(
							R.color.text_black3));
				}
				ToastView toast = new ToastView(mACT, "重置成功！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
		for (int k = 0; k < type_btn.length; k++) {
			type_btn[k].setOnClickListener(new type_btnlistener());
		}
		for (int k = 0; k < type_subbtn.length; k++) {
			type_subbtn[k].setOnClickListener(new type_subbtnlistener());
		}
		for (int k = 0; k < price_view_btn.length; k++) {
			price_view_btn[k].setOnClickListener(new price_btnlistener());
		}
		// Folding hides rows 1 up to type_view_len - 1 and keeps row 0. Expanding shows rows 0
		// through type_view_len - 1. For example, with type_view_len 3, folding hides rows 1 and
		// 2.
		BTN_DOWN1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isbtn_down1) {
					isbtn_down1 = false;
					for (int k = 1; k < type_view_len; k++) {
						type_view[k].setVisibility(View.GONE);
					}
					goodslist_filter.setLayoutParams(goodslist_filterParams);
				} else {
					isbtn_down1 = true;
					for (int k = 0; k < type_view_len; k++) {
						type_view[k].setVisibility(View.VISIBLE);
					}
					goodslist_filter.setLayoutParams(goodslist_filterParams);
				}
			}
		});

	}

	// With flag 1 it toggles the filter panel: an open panel closes, and a closed one opens with
	// an animation and the other icon. With flag 0 it only closes an open panel. Either way the
	// saved layout params are set back.
	private void goodslist_change(int flag) {
		if (goodslist_filter.getVisibility() == View.VISIBLE) {
			AnimationUtil.backAnimation1(goodslist_filter);
			goodslist_filter.setVisibility(View.GONE);
			img_filter.setImageResource(R.drawable.sx_02);
		} else {
			if (flag == 1) {
				AnimationUtil.showAnimation(goodslist_filter);
				img_filter.setImageResource(R.drawable.sx_01);
				goodslist_filter.setVisibility(View.VISIBLE);
			}
		}
		goodslist_filter.setLayoutParams(goodslist_filterParams);
	}

	// Handles the four sort tabs. It underlines the tapped tab, greys every label and clears both
	// order icons, then highlights the tapped label and fetches, or opens the panel, according to
	// which tab was tapped.
	class filter_btnlistener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			for (int j = 0; j < layout_tab.length; j++) {
				layout_tab[j].setBackground(getActivity().getResources()
						.getDrawable(R.drawable.bottom_line2));
			}
			arg0.setBackground(getActivity().getResources().getDrawable(
					R.drawable.bottom_line));
			BTN_1.setTextColor(getActivity().getResources().getColor(
					R.color.text_black3));
			BTN_2.setTextColor(getActivity().getResources().getColor(
					R.color.text_black3));
			BTN_3.setTextColor(getActivity().getResources().getColor(
					R.color.text_black3));
			BTN_4.setTextColor(getActivity().getResources().getColor(
					R.color.text_black3));
			img_order1.setImageDrawable(null);
			img_order2.setImageDrawable(null);
			layoutoldid = arg0.getId();
			// Only Layout_1 sets isInit back to true. onRefresh and onLoadMore use it to choose
			// between defaultParams and paramslist.
			isInit = false;
			switch (arg0.getId()) {
			case R.id.Layout_1:
				goodslist_change(0);
				BTN_1.setTextColor(getActivity().getResources().getColor(
						R.color.topview_bg_color));
				// defaultParams only ever holds the empty map created at construction. So this tab
				// fetches the list without any filter, keyword or ordering. isInit makes a
				// pull-to-refresh repeat the same unfiltered fetch.
				dataModel.fetchProducts(defaultParams);
				isInit = true;
				break;
			case R.id.Layout_2:
				goodslist_change(0);
				if (layoutoldid == R.id.Layout_2) {
					// priceAsc selects the next direction. At 1 the tab sends priceDesc, shows the
					// descending icon and becomes 0. The next tap sends priceAsc, shows the
					// ascending icon and becomes 1 again.
					if (priceAsc == 1) {
						priceAsc = 0;
						paramslist.put("orderType", "priceDesc");
						img_order1.setImageResource(R.drawable.order_desc);
					} else {
						priceAsc = 1;
						paramslist.put("orderType", "priceAsc");
						img_order1.setImageResource(R.drawable.order_asc);
					}
				} else {
					priceAsc = 1;
					paramslist.put("orderType", "priceAsc");
					img_order1.setImageResource(R.drawable.order_desc);
				}
				BTN_2.setTextColor(getActivity().getResources().getColor(
						R.color.topview_bg_color));
				// Other pairs in paramslist, such as category, price and keyword, stay in place,
				// so sorting keeps the current filters.
				dataModel.fetchProducts(paramslist);
				break;
			case R.id.Layout_3:
				goodslist_change(0);
				salesDesc = 0;
				// Sales order is always descending. Only orderType is overwritten, so the other
				// filters stay.
				paramslist.put("orderType", "salesDesc");
				img_order2.setImageResource(R.drawable.order_desc);
				BTN_3.setTextColor(getActivity().getResources().getColor(
						R.color.topview_bg_color));
				dataModel.fetchProducts(paramslist);
				break;
			case R.id.Layout_4:
				BTN_4.setTextColor(getActivity().getResources().getColor(
						R.color.topview_bg_color));
				// This tab only opens or closes the filter panel. The fetch waits for btn_ok.
				goodslist_change(1);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration happens on the first resume and again after onStop has seen the app leave
		// the foreground.
		if (!isActive) {
			isActive = true;
			GBShopManager.registerApp(this);
		}
		// A LoginModel is created on every resume. The analytics page started here is ended in
		// onPause.
		new LoginModel(getActivity());
		MobclickAgent.onPageStart("Home");
	}

	public void homeSetAdapter() {
	}

	// Picks the work by the suffix of the request URL. Replies to other URLs are ignored.
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		int len;
		Intent intent;
		if (url.endsWith("product/list.jhtml")) {
			mListView.stopRefresh();
			mListView.setRefreshTime();
			// The adapter wraps the model's productslist and the shared cart model. It is created
			// once, and later replies hand it the new list.
			if (listAdapter == null) {
				listAdapter = new B1_ProductslistAdapter(dataModel.productslist,
						ShoppingcartModel.instance, mACT);
			} else {
				listAdapter.refreshListData(dataModel.productslist);
			}
			// Setting the adapter again resets the scroll position, which is why the position
			// saved by onLoadMore is restored right after.
			mListView.setAdapter(listAdapter);
			if (listState != null)
				this.mListView.onRestoreInstanceState(listState);
		} else if (url.endsWith("product_category/list.jhtml")) {
			mListView.stopRefresh();
			mListView.setRefreshTime();
			// At most 30 categories can be shown. For example, 34 categories from the server still
			// fill only the 30 buttons.
			if (dataModel.Categorys.size() > type_btn_int.length) {
				len = type_btn_int.length;
			} else {
				len = dataModel.Categorys.size();
			}
			// The category buttons sit in rows of five, so the row count is len / 5 rounded up. For
			// example, 12 categories give 3 rows, exactly 10 give 2 and 30 fill all 6.
			// BTN_DOWN1 later uses this count to show or fold the extra rows.
			type_view_len = (len + 4) / 5;
			// Every row is hidden first, so rows left over from a longer earlier reply disappear.
			for (int i = 0; i < type_view_int.length; i++) {
				type_view[i].setVisibility(View.GONE);
			}
			for (int i = 0; i < type_view_len; i++) {

				type_view[i].setVisibility(View.VISIBLE);

			}
			for (int i = 0; i < len; i++) {
				type_btn[i].setVisibility(View.VISIBLE);
				type_btn[i].setText(dataModel.Categorys.get(i).name);
				// Each button carries its category's children, name, id and its index as a string.
				// type_btnlistener reads them back from the tag.
				HashMap<String, Object> tagmap = new HashMap<String, Object>();
				tagmap.put("children", dataModel.Categorys.get(i).children);
				tagmap.put("name", dataModel.Categorys.get(i).name);
				tagmap.put("id", dataModel.Categorys.get(i).categorys_id);
				tagmap.put("i", "" + i);
				type_btn[i].setTag(tagmap);
			}
			// Unused buttons are made INVISIBLE rather than GONE, so they keep their space and the
			// rows keep their spacing.
			for (int i = len; i < type_btn_int.length; i++) {
				type_btn[i].setVisibility(View.INVISIBLE);
			}
		} else if (url.endsWith("cart/add.jhtml")) {
			// Non-empty content is the server's message, which may contain HTML, shown as a toast.
			// The cart badge is then updated, and the cart list is told by local broadcast to
			// refresh.
			if (!"".equals(ShoppingcartModel.instance.content)) {
				Spanned htmlString = Html
						.fromHtml(ShoppingcartModel.instance.content);
				ToastView toast = new ToastView(mACT, "" + htmlString);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				TabsFragment.setShoppingcartNum();
				intent = new Intent(
						C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
						intent);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment stops listening for product-model, cart and search replies once it is
		// destroyed.
		dataModel.removeResponseListener(this);
		ShoppingcartModel.instance.removeResponseListener(this);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				searchReceiver);
	}

	// On pull-down it re-enables load-more, drops the saved scroll position and fetches again,
	// using defaultParams after the Layout_1 tab or paramslist otherwise. It also reloads the
	// categories.
	@Override
	public void onRefresh(int id) {
		mListView.setPullLoadEnable(true);
		if (!"".equals(search_input.getText())) {
			paramslist.put("keyword", search_input.getText());
		}
		listState = null;
		if (isInit) {
			dataModel.fetchProducts(defaultParams);
		} else {

			dataModel.fetchProducts(paramslist);
		}
		// 获取品类
		dataModel.fetchcategorys("");
	}

	@Override
	public void onLoadMore(int id) {
		// Saved before the fetch so the reply, which sets the adapter again, can put the list back
		// where it was. For example, at pageNumber 2 of totalPages 5 more rows are fetched, and at
		// 5 of 5 load-more is switched off.
		listState = mListView.onSaveInstanceState();
		if (dataModel.pageNumber < dataModel.totalPages) {
			// Uses the same map that the last refresh or tab fetch used, so the new page matches
			// the rows already shown.
			dataModel.fetchPreProductsMore(isInit ? defaultParams : paramslist);
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onRegisterResponse(boolean success) {
	}

	// Returns the shorter side of the default display, so the value is the same in portrait and
	// landscape.
	public int getDisplayMetricsWidth() {
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		return Math.min(width, height);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen closes an open filter panel.
		goodslist_change(0);
		MobclickAgent.onPageEnd("Home");
	}

	@Override
	public void onStop() {
		super.onStop();
		// isActive is cleared only when the whole app has gone to the background. Switching
		// between screens inside the app keeps the registration.
		if (!isAppOnForeground()) {
			isActive = false;
		}
	}

	// Reports whether a running process named like the app's package has foreground importance. A
	// null process list counts as not in the foreground.
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = getActivity().getApplicationContext()
				.getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	// Handles a tap on a top-level category button. A second tap on the selected button deselects
	// it and hides the subcategories. Any other tap greys every button, highlights this one,
	// stores its id as productCategoryId and lays out its children in the subcategory panel. No
	// fetch happens until btn_ok.
	class type_btnlistener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			HashMap<String, Object> hashmap = (HashMap<String, Object>) arg0
					.getTag();
			@SuppressWarnings("unchecked")
			ArrayList<Categorys> children = (ArrayList<Categorys>) hashmap
					.get("children");
			String categoryId = (String) hashmap.get("id");
			String index = (String) hashmap.get("i");

			if (isbtype_btn == true && type_btnid.equals(index)) {
				isbtype_btn = false;
				arg0.setBackground(getActivity().getResources().getDrawable(
						R.drawable.specifications_bg));
				((TextView) arg0).setTextColor(getActivity().getResources()
						.getColor(R.color.text_black3));
				list_subtype.setVisibility(View.GONE);
			} else {
				isbtype_btn = true;
				for (int i = 0; i < type_btn_int.length; i++) {
					type_btn[i].setBackground(getActivity().getResources()
							.getDrawable(R.drawable.specifications_bg));
					type_btn[i].setTextColor(getActivity().getResources()
							.getColor(R.color.text_black3));
				}
				type_btnid = index;
				paramslist.put("productCategoryId", categoryId);
				arg0.setBackground(getActivity().getResources().getDrawable(
						R.drawable.specifications_bg_selected));
				((TextView) arg0).setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				// Rows 0 through len / 5 are shown. For example, 7 children give 7 / 5 = 1, so
				// rows 0 and 1 appear for buttons 1 to 5 and 6 to 7.
				if (children.size() > 0) {
					list_subtype.setVisibility(View.VISIBLE);
					int len;
					if (children.size() > type_subbtn_int.length) {
						len = type_subbtn_int.length;
					} else {
						len = children.size();
					}
					int view_len = len / 5;
					for (int i = 0; i < type_subview_int.length; i++) {
						type_subview[i].setVisibility(View.GONE);
					}
					for (int i = 0; i <= view_len; i++) {
						type_subview[i].setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < len; i++) {
						type_subbtn[i].setVisibility(View.VISIBLE);
						type_subbtn[i].setText(children.get(i).name);
						// The tag holds the child's category id, which type_subbtnlistener reads.
						type_subbtn[i].setTag(children.get(i).categorys_id);
					}
					for (int i = len; i < type_subbtn_int.length; i++) {
						type_subbtn[i].setVisibility(View.INVISIBLE);
					}
				} else {
					list_subtype.setVisibility(View.GONE);
				}
			}
		}
	}

	// Highlights only the tapped subcategory and overwrites productCategoryId with its id, so the
	// narrower category replaces its parent's. The fetch waits for btn_ok.
	class type_subbtnlistener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			String categoryId = (String) arg0.getTag();
			for (int i = 0; i < type_subbtn_int.length; i++) {
				type_subbtn[i].setBackground(getActivity().getResources()
						.getDrawable(R.drawable.specifications_bg));
				type_subbtn[i].setTextColor(getActivity().getResources()
						.getColor(R.color.text_black3));
			}
			arg0.setBackground(getActivity().getResources().getDrawable(
					R.drawable.specifications_bg_selected));
			((TextView) arg0).setTextColor(getActivity().getResources()
					.getColor(R.color.white));
			paramslist.put("productCategoryId", categoryId);
		}
	}

	// Marks one price range as selected and stores its bounds in paramslist for btn_ok to send.
	class price_btnlistener implements View.OnClickListener {
		/**
		 * Reused for each button in turn, then for the tapped one.
		 */
		private TextView price_text1;
		private TextView price_text2;

		@Override
		public void onClick(View arg0) {
			for (int j = 0; j < price_view_btn.length; j++) {
				price_view_btn[j].setBackground(getActivity().getResources()
						.getDrawable(R.drawable.specifications_bg));
				price_text1 = (TextView) price_view_btn[j]
						.findViewById(R.id.price_text1);
				price_text2 = (TextView) price_view_btn[j]
						.findViewById(R.id.price_text2);
				price_text1.setTextColor(getActivity().getResources().getColor(
						R.color.text_black3));
				price_text2.setTextColor(getActivity().getResources().getColor(
						R.color.text_black3));
			}
			arg0.setBackground(getActivity().getResources().getDrawable(
					R.drawable.specifications_bg_selected));
			price_text1 = (TextView) arg0.findViewById(R.id.price_text1);
			price_text2 = (TextView) arg0.findViewById(R.id.price_text2);
			price_text1.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			price_text2.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			// The label is split on '-'. For example, "100-200" gives startPrice "100" and
			// endPrice "200".
			String[] range = price_text1.getText().toString().split("-");
			System.out.println("startPrice:" + range);
			paramslist.put("startPrice", range[0]);
			paramslist.put("endPrice", range[1]);
		}

	}

	private LinearLayout voice_button;// 语音按钮
	// Callback for the speech login in showRecognizerDialog. A non-null error shows a
	// login-failure toast.
	private SpeechListener listener = new SpeechListener() {

		@Override
		public void onCompleted(SpeechError arg0) {

			if (arg0 != null) {
				Toast.makeText(mACT, "登陆失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onData(byte[] arg0) {

		}

		@Override
		public void onEvent(int arg0, Bundle arg1) {

		}
	};

	/**
	 * 讯飞显示语音对话框
	 */
	public void showRecognizerDialog() {
		// Does nothing when GBShopManager returns a null or empty app id. Otherwise it logs in
		// with that id, then shows a Mandarin dictation dialog with a 16000 sample rate.
		String appid = GBShopManager.getXunFeiCode(mACT);
		if (appid != null && !"".equals(appid)) {
			SpeechUser.getUser().login(
					mACT,
					null,
					null,
					"appid=" + GBShopManager.getXunFeiCode(mACT),
					listener);
			final RecognizerDialog recognizerDialog = new RecognizerDialog(mACT);
			recognizerDialog.setParameter("domain", "iat");
			recognizerDialog.setParameter("language", "zh_cn");
			recognizerDialog.setParameter("accent", "mandarin");
			recognizerDialog.setParameter("sample_rate", "16000");
			recognizerDialog.setListener(new RecognizerDialogListener() {

				@Override
				public void onResult(RecognizerResult results, boolean b) {
					// A non-empty result goes into the box with the cursor at its end. The
					// listener is set to null, and the text replaces every filter as the new
					// keyword search.
					String text = JsonParser.parseIatResult(results
							.getResultString());

					if (text.length() > 0) {
						search_input.setText(text.toString());
						search_input.setSelection(search_input.getText()
								.length());
						try {
							recognizerDialog.setListener(null);
							paramslist.clear();
							paramslist.put("keyword", text.toString());
							dataModel.fetchProducts(paramslist);
						} catch (Exception e) {

						}
					}
				}

				@Override
				public void onError(SpeechError speechError) {

				}
			});
			recognizerDialog.show();
		}

	}

	static void doJump(Activity activity, String content) {
		if (TextUtils.isEmpty(content))
			return;

		Intent intent = null;
		if (content.startsWith("http://") || content.startsWith("https://")) {
			intent = new Intent(activity, WebActivity.class);
			intent.putExtra("url", content);
			intent.putExtra("load_type", WebActivity.LOAD_BY_URL);
		}

		if (content.startsWith("gb://")) {
			int stat = content.indexOf("gb://");
			int len = "gb://".length();
			int end = content.indexOf("?");
			// 没有参数时取到末尾
			if (end == -1) {
				end = content.length();
			}
			String mark = content.substring(stat + len, end);

			// Pairs come from the text after the first '?'. Without a '?' the map is empty, and
			// the get calls below return null.
			Map<String, String> params = parse(content);

			if ("news".equals(mark)) {
				intent = new Intent(activity, WebActivity.class);
				intent.putExtra("article_id", params.get("id"));
				intent.putExtra("load_type", WebActivity.LOAD_BY_DATA);
			}

			if ("product".equals(mark)) {
				intent = new Intent(activity, B2_ProductDetailActivity.class);
				intent.putExtra("id", params.get("id"));
			}

			// This does not start an activity. It asks the tab host to switch to the search tab and
			// then broadcasts ACTION_PRODUCT_SEARCH with the link's query pairs as extras.
			// searchReceiver turns those extras into the new filter set.
			if ("product_list".equals(mark)) {
				Intent tabIntent = new Intent(TabsFragment.ACTION_TAB_CHANGE);
				tabIntent.putExtra("index", TabsFragment.MENU_SEARCH);
				Intent search = new Intent(ACTION_PRODUCT_SEARCH);
				if (params != null) {
					Set<String> keys = params.keySet();
					for (String key : keys) {
						search.putExtra(key, params.get(key));
					}
				}
				LocalBroadcastManager.getInstance(activity).sendBroadcast(
						tabIntent);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(
						search);
			}

			if ("order".equals(mark)) {
				intent = new Intent(activity, OrderDetailActivity.class);
				// The order screen takes the link's id pair as its "sn" extra.
				intent.putExtra("sn", params.get("id"));
			}

			if ("web".equals(mark)) {
				intent = new Intent(activity, WebActivity.class);
				intent.putExtra("url", params.get("url"));
				intent.putExtra("load_type", WebActivity.LOAD_BY_URL);
			}
		}

		// The slide transition runs only when an activity was actually started. The product_list
		// case leaves intent null.
		if (intent != null) {
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
	}

	private static Map<String, String> parse(String content) {

		Map<String, String> result = new HashMap<String, String>();
		int index = content.indexOf("?");
		if (index != -1) {
			content = content.substring(index + 1);
		} else {
			return result;
		}

		String[] params = content.split("&");
		if (params != null && params.length > 0) {
			for (String kv : params) {
				String[] pair = kv.split("=");
				if (pair != null && pair.length == 2) {
					result.put(pair[0], pair[1]);
				}
			}
		}
		return result;
	}
}
