/*
 * Shows a paged, pull-to-refresh product list with a sliding filter panel for sort order,
 * category, sub-category and price range. onCreate reads a category id and search text from the
 * launching intent, puts them into the shared paramslist map, and asks ProductsListModel for the
 * first page and the category tree. Results come back through OnMessageResponse, which fills or
 * refreshes the list adapter or lays out the category buttons. Sort tabs write into paramslist and
 * fetch at once, while category and price buttons only change the map until the confirm button, a
 * sort tab or a pull refresh sends it. Keywords come from the editor action, the search button,
 * the voice dialog or a scanner result, and isInit makes refresh and paging use the empty
 * defaultParams instead of paramslist.
 */
package com.velreno.zxc.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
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
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Listens for responses from both the product model and the shared cart model, and for the list's
 * refresh and load-more gestures. The onClick required by OnClickListener is empty; every view
 * gets its own listener object in getListener.
 */
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener, OnClickListener {
    /**
     * Created in onCreate. Its productslist, Categorys, pageNumber, totalPages and pageSize fields
     * are read here after each response and while scrolling.
     */
    private ProductsListModel dataModel;
    private MyListView mListView;
    /**
     * Built on the first product list response and only refreshed with new data after that.
     */
    private B1_ProductslistAdapter listAdapter;
    /**
     * Shared loader instance, initialised with a default configuration in onCreate.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Nothing in this class puts a key into this map, so any fetch made with it carries no filters
     * at all.
     */
    private Map<String, Object> defaultParams = new HashMap<String, Object>();


    //筛选============
    private Activity mACT;
    private LinearLayout top_back, scan_btn, voice_button, search_button, top_right_bg;
    /**
     * The four tab layouts, kept index-aligned with tab_int.
     */
    private LinearLayout[] layout_tab;
    /**
     * Handled in filter_btnlistener: Layout_1 is the unfiltered default, Layout_2 sorts by price,
     * Layout_3 sorts by sales and Layout_4 opens or closes the filter panel.
     */
    private int[] tab_int = new int[]{R.id.Layout_1, R.id.Layout_2, R.id.Layout_3,
            R.id.Layout_4};//标签筛选ID
    /**
     * list_subtype holds the sub-category rows and is only shown when the chosen category has
     * children; goodslist_filter is the sliding filter panel.
     */
    private FrameLayout list_subtype, goodslist_filter;
    /**
     * Captured once, before the panel is hidden. It is reapplied after every show or hide so the
     * panel keeps its original layout for the next open animation.
     */
    private LinearLayout.LayoutParams goodslist_filterParams;
    private LinearLayout layout_type1;

    /**
     * Six rows of category buttons. The 30 ids in type_btn_int fill these rows five to a row,
     * which matches the (len + 4) / 5 row count in OnMessageResponse.
     */
    private LinearLayout[] type_view;
    private int[] type_view_int = new int[]{R.id.type_view1, R.id.type_view2,
            R.id.type_view3, R.id.type_view4, R.id.type_view5, R.id.type_view6};
    /**
     * Thirty slots. Categories past the thirtieth are not shown.
     */
    private TextView[] type_btn;
    private int[] type_btn_int = new int[]{R.id.type_view_btn1, R.id.type_view_btn2,
            R.id.type_view_btn3, R.id.type_view_btn4, R.id.type_view_btn5,
            R.id.type_view_btn6, R.id.type_view_btn7, R.id.type_view_btn8,
            R.id.type_view_btn9, R.id.type_view_btn10,
            R.id.type_view_btn11, R.id.type_view_btn12,
            R.id.type_view_btn13, R.id.type_view_btn14,
            R.id.type_view_btn15, R.id.type_view_btn16,
            R.id.type_view_btn17, R.id.type_view_btn18,
            R.id.type_view_btn19, R.id.type_view_btn20,
            R.id.type_view_btn21, R.id.type_view_btn22,
            R.id.type_view_btn23, R.id.type_view_btn24,
            R.id.type_view_btn25, R.id.type_view_btn26,
            R.id.type_view_btn27, R.id.type_view_btn28,
            R.id.type_view_btn29, R.id.type_view_btn30};
    /**
     * Fourteen rows of sub-category buttons, five to a row, for the 70 ids in type_subbtn_int.
     */
    private LinearLayout[] type_subview;
    private int[] type_subview_int = new int[]{R.id.type_subview1,
            R.id.type_subview2, R.id.type_subview3, R.id.type_subview4,
            R.id.type_subview5, R.id.type_subview6, R.id.type_subview7,
            R.id.type_subview8, R.id.type_subview9, R.id.type_subview10,
            R.id.type_subview11, R.id.type_subview12, R.id.type_subview13,
            R.id.type_subview14};
    private TextView[] type_subbtn;
    private int[] type_subbtn_int = new int[]{R.id.type_subview_btn1,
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
            R.id.type_subview_btn70};

    /**
     * Four price-range buttons. Each contains two text children, price_text1 and price_text2, and
     * the first one holds the "low-high" label that gets parsed.
     */
    private LinearLayout[] price_view_btn;
    private int[] price_btn_int = new int[]{R.id.price_view1_btn1,
            R.id.price_view1_btn2, R.id.price_view1_btn3, R.id.price_view1_btn4};
    /**
     * BTN_DOWN1 expands or collapses the category grid, page_text shows the page estimate while
     * the list scrolls, and BTN_1 to BTN_4 are the tab labels.
     */
    private TextView BTN_DOWN1, page_text, BTN_1, BTN_2, BTN_3,
            BTN_4, btn_ok, btn_reset;
    /**
     * img_order1 shows the price sort direction, img_order2 the sales direction and img_filter
     * whether the panel is open.
     */
    private ImageView img_order1, img_order2, img_filter;

    /**
     * isbtn_down1 tells whether the category grid is expanded. isbtype_btn tells whether a
     * top-level category button is selected, and type_btnid holds that button's index string.
     */
    private boolean isbtn_down1 = false, isbtype_btn = false;
    public boolean isInit = false;
    private String category, search, type_btnid = "";
    /**
     * Shared query map that every filter listener reads or writes and that is passed to
     * fetchProducts. The keys used here are productCategoryId, keyword, startPrice, endPrice and
     * orderType.
     */
    private Map<String, Object> paramslist;
    public boolean isActive = false;
    /**
     * type_view_len starts at 5 and is recomputed from the category count. layoutoldid holds the
     * id of the last tab clicked, with -1 before any click. priceAsc is 1 while the price sort is
     * ascending, so a repeat click flips it.
     */
    private int type_view_len = 5, layoutoldid = -1, priceAsc = 1, salesDesc = 1;
    FrameLayout bannerView;
    LinearLayout top_right_button;
    TextView topview_message;
    private OnEditorActionListener actionListener;
    private ArrayList<View> bannerListView;
    private ViewPager bannerViewPager;
    private Bee_PageAdapter bannerPageAdapter;
    private EditText search_input;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    public static String FILTER;
    /**
     * Saved in onLoadMore and restored after the next product list response, so adding a page
     * keeps the scroll position. onRefresh sets it back to null so a reload starts at the top.
     */
    private Parcelable listState = null;//保存ListView的状态
    private PageIndicator mIndicator;

    /**
     * Passed to the speech login in showRecognizerDialog. Only onCompleted does anything: a
     * non-null error shows a short toast, and a null error shows nothing.
     */
    private SpeechListener listener = new SpeechListener()

    {


        @Override
        public void onEvent(int eventType, Bundle params) {
        }


        @Override
        public void onCompleted(SpeechError error) {
            if (error != null) {
                Toast.makeText(mACT, "登陆失败", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void onData(byte[] userData) {
        }
    };

    /**
     * The order matters. getinitView must run before the search text is written into search_input
     * and before getListener, and paramslist must be complete before the first fetchProducts.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1_product_list2);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        this.mACT = this;
        getResources();
        top_right_bg = (LinearLayout) findViewById(R.id.top_right_bg);

        top_right_bg.setVisibility(View.VISIBLE);
        paramslist = new HashMap<String, Object>();

        // The intent extra is read first; a launch through a URI whose scheme is "category"
        // overrides it.
        category = this.getIntent().getStringExtra("category");

        search = this.getIntent().getStringExtra("search");

        if ("category".equals(this.getIntent().getScheme())) {

            this.getIntent().getData();
            // For example, data "category:12" becomes category "12" after the prefix is stripped.
            if (this.getIntent().getDataString() != null) {
                category = this.getIntent().getDataString().replace("category:", "");
            }
        }
        // A missing or empty category leaves productCategoryId out of the map, so the first fetch
        // is not filtered by category.
        if (category != null && !"".equals(category))
            paramslist.put("productCategoryId", category);
        getinitView();
        if (search != null && !"".equals(search)) {
            search_input.setText(search);
            paramslist.put("keyword", search);
        }
        // dataModel starts null, so creating the activity always fetches the first product page
        // and the full category list, the latter with an empty argument.
        if (dataModel == null) {
            dataModel = new ProductsListModel(this);
            dataModel.fetchProducts(paramslist);
            dataModel.fetchcategorys("");
        }
        // From here on, the product and category responses reach OnMessageResponse.
        dataModel.addResponseListener(this);
        //购物cart========================
        if (ShoppingcartModel.instance == null) {
            // The cart model is a shared singleton, created only when no earlier screen made it.
            // This screen listens to it for the cart/add response.
            ShoppingcartModel.instance = new ShoppingcartModel(this);
        }
        ShoppingcartModel.instance.addResponseListener(this);
        //购物cart========================
        mListView = (MyListView) findViewById(R.id.goods_listview);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        // The id 0 passed here is the id argument that onRefresh and onLoadMore receive.
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        // Must come after mListView is assigned, because the scroll listener is attached to it.
        getListener();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 matches the scanner started in getListener. Only RESULT_CANCELED with data
        // is handled. The scanned text fills the search box but does not start a search.
        if (requestCode == 0) {
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    //处理扫描结果(在界面上显示)
                    String result = data.getStringExtra("content");
                    search_input.setText(result);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks views up in the order of the id arrays, so each view array stays index-aligned with
     * its id array. The category and sub-category rows are hidden except their first rows, and
     * both panels start hidden.
     */
    private void getinitView() {
        layout_tab = new LinearLayout[tab_int.length];
        for (int i = 0; i < tab_int.length; i++) {
            layout_tab[i] = (LinearLayout) findViewById(tab_int[i]);
        }
        price_view_btn = new LinearLayout[price_btn_int.length];
        for (int i = 0; i < price_btn_int.length; i++) {
            price_view_btn[i] = (LinearLayout) findViewById(price_btn_int[i]);
        }
        top_back = (LinearLayout) findViewById(R.id.top_back);
        search_button = (LinearLayout) findViewById(R.id.search_button);
        voice_button = (LinearLayout) findViewById(R.id.voice_button);
        search_input = (EditText) findViewById(R.id.search_input);

        scan_btn = (LinearLayout) findViewById(R.id.scan_btn);

        list_subtype = (FrameLayout) findViewById(R.id.b1_list_subtype);
        list_subtype.setVisibility(View.GONE);
        layout_type1 = (LinearLayout) findViewById(R.id.layout_type1);
        type_view = new LinearLayout[type_view_int.length];
        type_btn = new TextView[type_btn_int.length];
        for (int i = 0; i < type_view.length; i++) {
            type_view[i] = (LinearLayout) findViewById(type_view_int[i]);
            type_view[i].setVisibility(View.GONE);
        }
        // The first category row stays visible, so the collapsed grid shows one row even before
        // categories arrive.
        type_view[0].setVisibility(View.VISIBLE);
        for (int i = 0; i < type_btn.length; i++) {
            type_btn[i] = (TextView) findViewById(type_btn_int[i]);

        }
        type_subview = new LinearLayout[type_subview_int.length];
        type_subbtn = new TextView[type_subbtn_int.length];
        for (int i = 0; i < type_subview.length; i++) {
            type_subview[i] = (LinearLayout) findViewById(type_subview_int[i]);
            type_subview[i].setVisibility(View.GONE);
        }
        type_subview[0].setVisibility(View.VISIBLE);
        for (int i = 0; i < type_subbtn.length; i++) {
            type_subbtn[i] = (TextView) findViewById(type_subbtn_int[i]);

        }

        goodslist_filter = (FrameLayout) findViewById(R.id.goodslist_filter);
        // Read before the panel is hidden, so the original parameters can be restored later.
        goodslist_filterParams = (LinearLayout.LayoutParams) goodslist_filter.getLayoutParams();
        goodslist_filter.setVisibility(View.GONE);
        BTN_DOWN1 = (TextView) findViewById(R.id.btn_down1);
        page_text = (TextView) findViewById(R.id.page_text);
        BTN_1 = (TextView) findViewById(R.id.btn_1);
        BTN_2 = (TextView) findViewById(R.id.btn_2);
        BTN_3 = (TextView) findViewById(R.id.btn_3);
        BTN_4 = (TextView) findViewById(R.id.btn_4);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_reset = (TextView) findViewById(R.id.btn_reset);
        img_order1 = (ImageView) findViewById(R.id.img_order1);
        img_order2 = (ImageView) findViewById(R.id.img_order2);
        img_filter = (ImageView) findViewById(R.id.img_filter);
        // sx_02 is the icon for the closed panel; goodslist_change switches it to sx_01 when the
        // panel opens.
        img_filter.setImageResource(R.drawable.sx_02);

    }

    /**
     * Attaches every listener. Keyword searches replace the whole paramslist, while the filter
     * listeners only add keys to it.
     */
    private void getListener() {
        // A non-empty text drops every other filter and searches by keyword alone. An empty box
        // does nothing. Returning false leaves the event unconsumed, so the editor's default
        // handling still runs.
        search_input.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String ss = search_input.getText().toString();

                if (!"".equals(ss)) {
                    paramslist.clear();
                    paramslist.put("keyword", ss);
                    dataModel.fetchProducts(paramslist);
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Any scroll state change closes the filter panel if it is open, because flag 0
                // never opens it.
                goodslist_change(0);
                if (dataModel.pageNumber < dataModel.totalPages) {

                    mListView.setPullLoadEnable(true);
                }
                // When scrolling stops, the page indicator is hidden. If the last page is loaded
                // and the last row is visible, load-more is switched off and a toast is shown.
                // While scrolling, the text is set only when the indicator goes from invisible to
                // visible, so it is computed once per scroll and not on every frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (page_text.getVisibility() == View.VISIBLE) {
                        page_text.setVisibility(View.INVISIBLE);
                    }
                    if (dataModel.pageNumber == dataModel.totalPages && view.getLastVisiblePosition() == view.getCount() - 1) {
                        mListView.setPullLoadEnable(false);
                        ToastView toast = new ToastView(mACT, mACT.getResources().getString(R.string.refresh_all));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    if (page_text.getVisibility() == View.INVISIBLE) {
                        page_text.setVisibility(View.VISIBLE);
                        // Page estimate from the last visible row. For example, if pageSize were
                        // 10, last visible position 25 gives ceil(2.5) = 3, shown as
                        // "3/totalPages".
                        int page = (int) Math.ceil(view.getLastVisiblePosition() * 1.0 / dataModel.pageSize);
                        page_text.setText(page + "/" + dataModel.totalPages);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


            }
        });
        // The tab listener keeps no state of its own; it works through the activity fields.
        for (int j = 0; j < layout_tab.length; j++) {
            layout_tab[j].setOnClickListener(new filter_btnlistener());
        }


        top_back.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        scan_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(B1_ProductListActivity.this, CaptureActivity.class);
                // Request code 0 is the one onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });
        voice_button.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                showRecognizerDialog();
            }
        });
        search_button.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Unlike the editor action, this fetches even when the box is empty, putting an
                // empty keyword.
                paramslist.clear();
                paramslist.put("keyword", search_input.getText().toString());
                dataModel.fetchProducts(paramslist);
            }
        });
        // Sends the filters collected so far (category, sub-category, price, order) and closes the
        // panel.
        btn_ok.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                dataModel.fetchProducts(paramslist);
                AnimationUtil.backAnimation1(goodslist_filter);
                goodslist_filter.setVisibility(View.GONE);
                goodslist_filter.setLayoutParams(goodslist_filterParams);
            }
        });
        // Clears every key, including keyword and orderType, and paints all category, sub-category
        // and price buttons as unselected. It fetches nothing, so the next confirm or refresh
        // loads with the empty map.
        btn_reset.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                paramslist.clear();
                for (int i = 0; i < type_btn_int.length; i++) {
                    type_btn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                    type_btn[i].setTextColor(mACT.getResources().getColor(R.color.text_black3));
                }
                for (int i = 0; i < type_subbtn_int.length; i++) {
                    type_subbtn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                    type_subbtn[i].setTextColor(mACT.getResources().getColor(R.color.text_black3));
                }
                for (int i = 0; i < price_view_btn.length; i++) {
                    price_view_btn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));

                    TextView price_text1 = (TextView) price_view_btn[i].findViewById(R.id.price_text1);
                    TextView price_text2 = (TextView) price_view_btn[i].findViewById(R.id.price_text2);
                    price_text1.setTextColor(mACT.getResources().getColor(R.color.text_black3));
                    price_text2.setTextColor(mACT.getResources().getColor(R.color.text_black3));

                }
                ToastView toast = new ToastView(mACT, "重置成功！");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // 标签筛选点击监听=================================================
        for (int i = 0; i < type_btn.length; i++) {
            type_btn[i].setOnClickListener(new type_btnlistener());
        }
        for (int i = 0; i < type_subbtn.length; i++) {
            type_subbtn[i].setOnClickListener(new type_subbtnlistener());
        }
        for (int i = 0; i < price_view_btn.length; i++) {
            price_view_btn[i].setOnClickListener(new price_btnlistener());
        }

        // Switches between showing only row 0 and showing rows 0 through type_view_len - 1. For
        // example, 12 categories give type_view_len 3: expanding shows rows 0 to 2, and collapsing
        // hides rows 1 and 2.
        BTN_DOWN1.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {

                if (isbtn_down1) {
                    isbtn_down1 = false;
                    for (int i = 1; i < type_view_len; i++) {
                        type_view[i].setVisibility(View.GONE);
                    }
                    goodslist_filter.setLayoutParams(goodslist_filterParams);

                } else {
                    isbtn_down1 = true;
                    for (int i = 0; i < type_view_len; i++) {
                        type_view[i].setVisibility(View.VISIBLE);
                    }
                    goodslist_filter.setLayoutParams(goodslist_filterParams);

                }
            }
        });

    }

    /**
     * Reads the tag map that OnMessageResponse set on each category button: its children, its id
     * and its index as a string.
     */
    class type_btnlistener implements OnClickListener {

        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            HashMap<String, Object> hashmap = (HashMap<String, Object>) v.getTag();
            ArrayList<Categorys> children = (ArrayList<Categorys>) hashmap.get("children");
            String categoryId = (String) hashmap.get("id");
            String index = (String) hashmap.get("i");

            // Matching index strings mean the selected button was clicked again, so it is
            // deselected and the sub-category area hidden. productCategoryId stays in paramslist.
            if (isbtype_btn && type_btnid.equals(index)) {
                isbtype_btn = false;
                v.setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                ((TextView) v).setTextColor(mACT.getResources().getColor(R.color.text_black3));
                list_subtype.setVisibility(View.GONE);
            } else {
                isbtype_btn = true;
                for (int i = 0; i < type_btn_int.length; i++) {
                    type_btn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                    type_btn[i].setTextColor(mACT.getResources().getColor(R.color.text_black3));
                }
                type_btnid = index;
                // Overwrites any earlier category, including one from the intent or a chosen
                // sub-category.
                paramslist.put("productCategoryId", categoryId);
                v.setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg_selected));
                ((TextView) v).setTextColor(mACT.getResources().getColor(R.color.white));
                if (children.size() > 0) {
                    list_subtype.setVisibility(View.VISIBLE);
                    int len = 0;
                    // Capped at 70, the number of sub-category buttons.
                    if (children.size() > type_subbtn_int.length) {
                        len = type_subbtn_int.length;
                    } else {
                        len = children.size();
                    }
                    // Sub-buttons also sit five to a row. Rows 0 through view_len are shown, so 7
                    // children give view_len 1 and rows 0 and 1 become visible, and 70 give 13.
                    int view_len = (len - 1) / 5;
                    // Every row is hidden first, so rows left over from a parent with more
                    // children disappear.
                    for (int i = 0; i < type_subview_int.length; i++) {
                        type_subview[i].setVisibility(View.GONE);
                    }
                    for (int i = 0; i <= view_len; i++) {
                        type_subview[i].setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < len; i++) {
                        type_subbtn[i].setVisibility(View.VISIBLE);
                        type_subbtn[i].setText(children.get(i).name);
                        // The tag is the child's category id, which type_subbtnlistener reads.
                        type_subbtn[i].setTag(children.get(i).categorys_id);
                    }

                    // INVISIBLE rather than GONE keeps the empty slots' space, so the last row
                    // keeps its five-slot spacing.
                    for (int i = len; i < type_subbtn_int.length; i++) {
                        type_subbtn[i].setVisibility(View.INVISIBLE);
                    }

                } else {
                    list_subtype.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Single-select among the sub-category buttons. The sub-category id replaces the parent's
     * productCategoryId, and no fetch happens until confirm.
     */
    class type_subbtnlistener implements OnClickListener {

        public void onClick(View v) {
            String categoryId = (String) v.getTag();
            for (int i = 0; i < type_subbtn_int.length; i++) {
                type_subbtn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                type_subbtn[i].setTextColor(mACT.getResources().getColor(R.color.text_black3));
            }
            v.setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg_selected));
            ((TextView) v).setTextColor(mACT.getResources().getColor(R.color.white));
            paramslist.put("productCategoryId", categoryId);

        }
    }

    /**
     * Single-select among the price buttons. The price_text1 and price_text2 fields are only
     * scratch references, reassigned on each pass.
     */
    class price_btnlistener implements OnClickListener {
        private TextView price_text1, price_text2;

        public void onClick(View v) {

            for (int i = 0; i < price_view_btn.length; i++) {
                price_view_btn[i].setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg));
                price_text1 = (TextView) price_view_btn[i].findViewById(R.id.price_text1);
                price_text2 = (TextView) price_view_btn[i].findViewById(R.id.price_text2);
                price_text1.setTextColor(mACT.getResources().getColor(R.color.text_black3));
                price_text2.setTextColor(mACT.getResources().getColor(R.color.text_black3));
            }

            v.setBackground(mACT.getResources().getDrawable(R.drawable.specifications_bg_selected));
            price_text1 = (TextView) v.findViewById(R.id.price_text1);
            price_text2 = (TextView) v.findViewById(R.id.price_text2);
            price_text1.setTextColor(mACT.getResources().getColor(R.color.white));
            price_text2.setTextColor(mACT.getResources().getColor(R.color.white));
            // Price labels are expected as "low-high". For example, "100-200" sets startPrice
            // "100" and endPrice "200". A label without a hyphen leaves one element, and range[1]
            // then throws.
            String[] range = price_text1.getText().toString().split("-");
            System.out.println("startPrice:"+range);
            // Both values stay strings and replace any earlier price range.
            paramslist.put("startPrice", range[0]);
            paramslist.put("endPrice", range[1]);
        }

    }

    // 筛选=================================================


    class filter_btnlistener implements OnClickListener {

        /**
         * Resets all four tabs and both order arrows first, then highlights only the clicked tab.
         */
        public void onClick(View v) {

            for (int j = 0; j < layout_tab.length; j++) {
                layout_tab[j].setBackground(mACT.getResources().getDrawable(R.drawable.bottom_line2));
            }
            v.setBackground(mACT.getResources().getDrawable(R.drawable.bottom_line));
            BTN_1.setTextColor(mACT.getResources().getColor(R.color.text_black3));
            BTN_2.setTextColor(mACT.getResources().getColor(R.color.text_black3));
            BTN_3.setTextColor(mACT.getResources().getColor(R.color.text_black3));
            BTN_4.setTextColor(mACT.getResources().getColor(R.color.text_black3));
            img_order1.setImageDrawable(null);
            img_order2.setImageDrawable(null);

            // isInit records whether the default tab is active. onRefresh and onLoadMore read it to
            // choose which parameter map to load with.
            isInit = false;
            switch (v.getId()) {
                case R.id.Layout_1:
                    BTN_1.setTextColor(mACT.getResources().getColor(R.color.topview_bg_color));
                    goodslist_change(0);
                    isInit = true;
                    // defaultParams is never written in this class, so the default tab fetches with
                    // no keyword, category, price or order.
                    dataModel.fetchProducts(defaultParams);
                    break;
                case R.id.Layout_2:
                    // Only a repeat click on the price tab flips the direction; coming from any
                    // other tab always starts ascending. For example, Layout_3 then Layout_2 gives
                    // priceAsc, a second Layout_2 gives priceDesc, and a third gives priceAsc
                    // again.
                    if (layoutoldid == R.id.Layout_2) {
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
                        img_order1.setImageResource(R.drawable.order_asc);
                    }
                    BTN_2.setTextColor(mACT.getResources().getColor(R.color.topview_bg_color));
                    goodslist_change(0);
                    dataModel.fetchProducts(paramslist);
                    break;
                case R.id.Layout_3:
                    // The sales sort is always descending; there is no toggle.
                    salesDesc = 0;
                    paramslist.put("orderType", "salesDesc");
                    img_order2.setImageResource(R.drawable.order_desc);
                    BTN_3.setTextColor(mACT.getResources().getColor(R.color.topview_bg_color));
                    goodslist_change(0);
                    dataModel.fetchProducts(paramslist);
                    break;
                case R.id.Layout_4:
                    // This tab fetches nothing. goodslist_change(1) opens the panel, or closes it
                    // if it is already open.
                    BTN_4.setTextColor(mACT.getResources().getColor(R.color.topview_bg_color));
                    goodslist_change(1);
                    break;
            }
            // Stored after the switch, so the next click compares against this tab.
            layoutoldid = v.getId();
        }
    }

    /**
     * An open panel is closed whatever the flag; a closed panel is opened only by flag 1. So flag
     * 0 means close if open, and flag 1 means toggle.
     */
    private void goodslist_change(int flag) {
        if (goodslist_filter.getVisibility() == View.VISIBLE) {
            AnimationUtil.backAnimation1(goodslist_filter);
            goodslist_filter.setVisibility(View.GONE);
            img_filter.setImageResource(R.drawable.sx_02);
        } else if (flag == 1) {
            AnimationUtil.showAnimation(goodslist_filter);
            img_filter.setImageResource(R.drawable.sx_01);
            goodslist_filter.setVisibility(View.VISIBLE);
        }
        //保证下次open动画效果
        goodslist_filter.setLayoutParams(goodslist_filterParams);
    }

    /**
     * Does nothing when getXunFeiCode gives null or an empty string. Otherwise it logs in to the
     * speech service with that appid and opens a dictation dialog set for Mandarin at a 16000 Hz
     * sample rate.
     */
    public void showRecognizerDialog() {
        String appid = GBShopManager.getXunFeiCode(mACT);

        if (appid != null && !"".equals(appid)) {
            SpeechUser.getUser().login(mACT, null, null, "appid=" + GBShopManager.getXunFeiCode(mACT), listener);
            final RecognizerDialog recognizerDialog = new RecognizerDialog(mACT);
            recognizerDialog.setParameter("domain", "iat");
            recognizerDialog.setParameter("language", "zh_cn");
            recognizerDialog.setParameter("accent", "mandarin");
            recognizerDialog.setParameter("sample_rate", "16000");
            recognizerDialog.setListener(new RecognizerDialogListener() {
                @Override
                public void onResult(RecognizerResult results, boolean isLast) {
                    // Only a non-empty parsed result fills the box. The cursor is moved to the end
                    // of the text.
                    String text = JsonParser.parseIatResult(results.getResultString());
                    if (text.length() > 0) {
                        search_input.setText(text.toString());
                        search_input.setSelection(search_input.getText().length());


                        try {
                            // The dialog's listener is cleared, then every filter is replaced by
                            // the spoken keyword and a fetch starts. Any exception in this block
                            // is caught and nothing else happens.
                            recognizerDialog.setListener(null);
                            paramslist.clear();
                            paramslist.put("keyword", text.toString());
                            dataModel.fetchProducts(paramslist);
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public void onError(SpeechError error) {

                }
            });
            recognizerDialog.show();
            return;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The model is created only for what its constructor does; no reference is kept.
        new LoginModel(mACT);
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("Home");
    }

    public void homeSetAdapter() {
    }

    /**
     * Unregisters from the product model and from the shared cart singleton, so their responses
     * are not delivered to this destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataModel.removeResponseListener(this);
        ShoppingcartModel.instance.removeResponseListener(this);
    }

    /**
     * Routes each response by the end of its URL.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {

        if (url.endsWith("product/list.jhtml")) {
            mListView.stopRefresh();
            mListView.setRefreshTime();
            if (listAdapter == null) {
                // The adapter gets the cart singleton as well as the product list.
                listAdapter = new B1_ProductslistAdapter(dataModel.productslist, ShoppingcartModel.instance, mACT);
            } else {
                listAdapter.refreshListData(dataModel.productslist);
            }
            // setAdapter runs after every product response, so the position saved in onLoadMore is
            // restored afterwards.
            mListView.setAdapter(listAdapter);
            if (listState != null) {
                mListView.onRestoreInstanceState(listState);
            }

        } else if (url.endsWith("product_category/list.jhtml")) {
            mListView.stopRefresh();
            mListView.setRefreshTime();
            int len = 0;
            // Capped at 30, the number of category buttons.
            if (dataModel.Categorys.size() > type_btn_int.length) {
                len = type_btn_int.length;
            } else {
                len = dataModel.Categorys.size();
            }
            // Rows of five category buttons each, the last one maybe part full. For example, 12
            // categories give (12 + 4) / 5 = 3 rows and 30 give 6. BTN_DOWN1 reads this value when
            // it expands or collapses the grid.
            type_view_len = (len + 4) / 5;
            // All rows are hidden first, then exactly type_view_len rows are shown.
            for (int i = 0; i < type_view_int.length; i++) {
                type_view[i].setVisibility(View.GONE);
            }
            for (int i = 0; i < type_view_len; i++) {
                type_view[i].setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < len; i++) {
                type_btn[i].setVisibility(View.VISIBLE);
                type_btn[i].setText(dataModel.Categorys.get(i).name);
                HashMap<String, Object> tagmap = new HashMap<String, Object>();
                tagmap.put("children", dataModel.Categorys.get(i).children);
                tagmap.put("name", dataModel.Categorys.get(i).name);
                tagmap.put("id", dataModel.Categorys.get(i).categorys_id);
                // The index is stored as a string because type_btnlistener compares it with
                // type_btnid as a string.
                tagmap.put("i", i + "");
                type_btn[i].setTag(tagmap);
            }

            // Unused slots become INVISIBLE so the last row keeps its spacing.
            for (int i = len; i < type_btn_int.length; i++) {
                type_btn[i].setVisibility(View.INVISIBLE);
            }

        } else if (url.endsWith("cart/add.jhtml")) {
            // An empty message shows nothing. Otherwise the server's HTML content is converted by
            // Html.fromHtml, and its plain text is shown in a centred toast.
            if (!"".equals(ShoppingcartModel.instance.content)) {
                Spanned s = Html.fromHtml(ShoppingcartModel.instance.content);
                ToastView toast = new ToastView(mACT, "" + s);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mListView.setPullLoadEnable(true);

        if (!"".equals(search_input.getText().toString())) {
            paramslist.put("keyword", search_input.getText().toString());
        }
        listState = null;

        // While the default tab is active, the empty defaultParams is used, as in onLoadMore.
        if (isInit) {
            dataModel.fetchProducts(defaultParams);
        } else {
            dataModel.fetchProducts(paramslist);
        }
        dataModel.fetchcategorys("");
    }

    @Override
    public void onLoadMore(int id) {
        listState = mListView.onSaveInstanceState();
        if (dataModel.pageNumber < dataModel.totalPages) {
            dataModel.fetchPreProductsMore(isInit ? defaultParams : paramslist);
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);

        }
    }

    /**
     * Returns the shorter side of the display, so portrait and landscape give the same value; for
     * example, 1080 by 1920 gives 1080.
     */
    public int getDisplayMetricsWidth() {
        //获取Activity的宽度
        int w_window = mACT.getWindowManager().getDefaultDisplay()
                .getWidth();
        int h_window = mACT.getWindowManager().getDefaultDisplay()
                .getHeight();
        return w_window < h_window ? w_window : h_window;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flag 0 closes the filter panel if it is open, so the screen never comes back with it
        // showing.
        goodslist_change(0);
        MobclickAgent.onPageEnd("Home");
    }

    @Override
    public void onStop() {
        super.onStop();
        // isActive is cleared only when the check below finds the app's process is no longer in
        // the foreground.
        if (!isAppOnForeground()) {
            isActive = false;
        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null process list gives false.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mACT.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mACT.getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * No view in this class registers the activity itself as its click listener; the dedicated
     * listener objects handle every click.
     */
    @Override
    public void onClick(View v) {

    }
}
