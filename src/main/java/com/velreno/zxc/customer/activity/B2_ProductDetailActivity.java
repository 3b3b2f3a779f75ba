/*
 * Shows one product's detail screen. It reads the product id from the launching intent or a goods:
 * link and requests the detail, parameters and content through ProductDetailModel. As each reply
 * arrives in OnMessageResponse, matched by URL suffix, it fills a list header with the image
 * carousel, prices, specification and sibling buttons, parameters and the first review. A
 * Handler-driven runnable advances the carousel every three seconds unless a finger is on the
 * pager. Add-to-cart and buy-now both send the quantity held in count through the shared
 * ShoppingcartModel.instance, whose cart/add reply either shows a toast and updates the badge or
 * opens the cart tab. The activity registers with that shared model and a local broadcast receiver
 * in onCreate and releases both in onDestroy.
 */
package com.velreno.zxc.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.external.HorizontalVariableListView.widget.HorizontalVariableListView;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.adapter.B3_ProductPhotoAdapter;
import com.velreno.zxc.customer.adapter.Bee_PageAdapter;
import com.velreno.zxc.customer.fragment.C0_ShoppingCartFragment;
import com.velreno.zxc.customer.fragment.TabsFragment;
import com.velreno.zxc.customer.model.ConfigModel;
import com.velreno.zxc.customer.model.GoodDetailDraft;
import com.velreno.zxc.customer.mymodel.ProductDetailModel;
import com.velreno.zxc.customer.mymodel.ProductImages;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;
import com.velreno.zxc.customer.protocol.CONFIG;
import com.velreno.zxc.customer.protocol.SPECIFICATION_VALUE;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.view.BTViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
@SuppressLint("ResourceAsColor") public class B2_ProductDetailActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener
{

	/**
	 * Request codes compared in onActivityResult. Only REQUEST_SPECIFICATION with RESULT_OK leads
	 * to any work there.
	 */
	private static final int REQUEST_SHOPPINGCAR = 1;
	private static final int REQUEST_SPECIFICATION = 2;

	/**
	 * Local broadcast action, built from the class name so it cannot clash with other actions.
	 * Receiving it only sets needRefresh.
	 */
	public static final String ACTION_SHOPPINGCART_REFRESH = B2_ProductDetailActivity.class.getName()+".refresh";

	private TextView goodCategoryTextView;
	private TextView goodPropertyTextView;
	private TextView goodMarketPriceTextView;
	HorizontalVariableListView goodDetailPhotoList;
	private B3_ProductPhotoAdapter photoListAdapter;
	private TextView buyNowTextView,addToCartTextView;
	private ImageView goodDetailShoppingCart;
	private TextView good_detail_shopping_cart_num;
	private LinearLayout good_detail_shopping_cart_num_bg;
	private ImageView good_detail_shopping_cart;
	private LinearLayout goodBasicParameterLayout;
	/**
	 * Set just before cartCreate and read when the cart/add reply arrives, to choose between
	 * opening the cart tab and showing a toast.
	 */
	private Boolean isBuyNow = false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Boolean isFresh = true;
	/**
	 * Layout ids of the six specification and sibling buttons. Its length sizes siblings_btn and
	 * caps how many buttons OnMessageResponse can fill.
	 */
	private int[] siblings = { R.id.siblings1,
			R.id.siblings2,
			R.id.siblings3,
			R.id.siblings4,
			R.id.siblings5,
			R.id.siblings6 };
	/**
	 * Quantity sent with cart adds. It starts from the field's initial text and is kept in step by
	 * the TextWatcher and the plus and minus buttons.
	 */
	protected int count = 0;
	/**
	 * Mirrors the favorite state. It changes only when a favorite add or delete reply comes back,
	 * not when the button is tapped.
	 */
	private Boolean iscollect = false;
	protected boolean needRefresh = false;
	private BroadcastReceiver refreshReceiver;

	private ProductDetailModel dataModel;
	private Activity mACT;
	private Resources resource;

	private XListView xlistView;
	private View headView;
	private BTViewPager ProductViewPager;
	private ArrayList<View> ProductListView;
	private Bee_PageAdapter ProductPageAdapter;
	private PageIndicator mIndicator;
	private TextView product_detail_text,product_text1,product_text2,
					 book_text, act_text, parameter_text1, parameter_text2,
					 comment_title,comment_text,comment_count,consultationCount_text;// 商品名称， 短语名称
	private TextView price_value, marketPrice_value,endtime_text,product_sales;// 现价， 原价， 倒计时， 销量
	private LinearLayout goodsDesc;//商品详情
	private Button[] siblings_btn = null;
	private RatingBar RatingBar1,RatingBar2;
	private LinearLayout lay_act, lay_book, lay_comment, lay_parameter, lay_sibling, lay_sib2, lay_other_comment,lay_consult,goods_desc, goodsComment;
	private TextView text_more,text_less;
	private EditText text_count;
	private ImageView top_view_collection,top_view_share,pager;
	private LinearLayout top_back;
	private ImageView back, collectionButton, share;
	private TextView title;
	private SharedPreferences shared;
	private SharedPreferences.Editor  editor;
	private Timer timer;
	private TextView countDownTextView;

	@SuppressWarnings("deprecation")
	@Override
    @SuppressLint("ResourceAsColor") protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.b2_product_detail);
        mACT=this;
        // The "userInfo" preferences are read again for each carousel image to pick the image
        // size.
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        resource = getBaseContext().getResources();
        getView();
        getListener();

        // The receiver only raises needRefresh. It is unregistered in onDestroy so the local
        // broadcast manager keeps no reference to a destroyed activity.
        refreshReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				needRefresh = true;
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SHOPPINGCART_REFRESH);
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);

        dataModel = new ProductDetailModel(this);
        dataModel.addResponseListener(this);
        
        // Creates the shared cart model on first use. cartCreate, onResume and onDestroy all go
        // through ShoppingcartModel.instance without a null check, so it must exist from here on.
        if(ShoppingcartModel.instance == null){
        	ShoppingcartModel.instance = new ShoppingcartModel(this);
        }
        ShoppingcartModel.instance.addResponseListener(this);
        
        // Id must end up as digits: both fetchdate here and later handlers run Integer.parseInt on
        // it and throw on null or any other text.
        dataModel.Id = getIntent().getStringExtra("id");
        
        // 通过 goods: 链接打开时，从链接中取商品 id
        String scheme = getIntent().getScheme();
        if ("goods".equals(scheme)){
            if (getIntent().getDataString() != null){
            	// replace removes every "goods:" in the data string, so "goods:123" gives "123".
            	dataModel.Id = getIntent().getDataString().replace("goods:", "");
            }
        }
        System.out.println("dataModel.Id--:"+dataModel.Id);
        
        fetchdate(Integer.parseInt(dataModel.Id));
    }
	
	
	private void getView(){
		top_back = (LinearLayout) findViewById(R.id.top_back);
		top_view_collection = (ImageView) findViewById(R.id.top_view_collection);
		top_view_share = (ImageView) findViewById(R.id.top_view_share);
		
		xlistView = (XListView) findViewById(R.id.good_detail_list);
		headView = LayoutInflater.from(this).inflate(R.layout.b2_product_detail_head, null);
		
		ProductViewPager = (BTViewPager) headView.findViewById(R.id.product_detail_viewpager);
		ProductListView = new ArrayList<View>();
		ProductPageAdapter = new Bee_PageAdapter(ProductListView);
		ProductViewPager.setAdapter(ProductPageAdapter);
		ProductViewPager.setCurrentItem(0);
		// timecnt and viewHandler are declared further down, but field initializers run at
		// construction, before onCreate, so both are set here. This starts the first carousel tick
		// three seconds out.
		viewHandler.postDelayed(viewrunnable, timecnt * 1000);

		mIndicator = (PageIndicator) headView.findViewById(R.id.indicator);
		mIndicator.setViewPager(ProductViewPager);
		
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		
		lay_comment = (LinearLayout) headView.findViewById(R.id.lay_comment);
		lay_parameter = (LinearLayout) headView.findViewById(R.id.lay_parameter);
		lay_act = (LinearLayout) headView.findViewById(R.id.lay_act);
		lay_book = (LinearLayout) headView.findViewById(R.id.lay_book);
		lay_sibling = (LinearLayout) headView.findViewById(R.id.lay_sibling);
		lay_sib2 = (LinearLayout) headView.findViewById(R.id.Lay_sib2);
		
		
		product_detail_text = (TextView) headView.findViewById(R.id.product_detail_text);
		product_text1 = (TextView) headView.findViewById(R.id.product_text1);
		product_text2 = (TextView) headView.findViewById(R.id.product_text2);
		book_text = (TextView) headView.findViewById(R.id.book_text);
		act_text =  (TextView) headView.findViewById(R.id.act_text);
		
		comment_title = (TextView) headView.findViewById(R.id.comment_title);
		comment_text = (TextView) headView.findViewById(R.id.comment_text);
		comment_count =  (TextView) headView.findViewById(R.id.comment_count);
		consultationCount_text =  (TextView) headView.findViewById(R.id.consultationCount_text);
		RatingBar1 = (RatingBar) headView.findViewById(R.id.score_ratingbar);
		RatingBar2 = (RatingBar) headView.findViewById(R.id.score_ratingbar2);
		
		parameter_text1 = (TextView) headView.findViewById(R.id.parameter_text1);
		parameter_text2 = (TextView) headView.findViewById(R.id.parameter_text2);
		price_value = (TextView) headView.findViewById(R.id.price_value);
		marketPrice_value =  (TextView) headView.findViewById(R.id.marketPrice_value);
		marketPrice_value.getPaint().setAntiAlias(true);  
		// Setting the flags replaces all paint flags, so anti-aliasing is passed again together
		// with the strike-through used for the market price.
		marketPrice_value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		endtime_text = (TextView) headView.findViewById(R.id.endtime_text);
		product_sales = (TextView) headView.findViewById(R.id.product_sales);
		
		text_more = (TextView) headView.findViewById(R.id.text_more);
		text_less = (TextView) headView.findViewById(R.id.text_less);
		text_count = (EditText) headView.findViewById(R.id.text_count);

		// Only the array is allocated here. getListener fills it with the buttons from headView.
		siblings_btn = new Button[siblings.length];
		
		buyNowTextView = (TextView)findViewById(R.id.buy_now);
		addToCartTextView = (TextView)findViewById(R.id.add_to_cart);
		good_detail_shopping_cart_num = (TextView)findViewById(R.id.good_detail_shopping_cart_num);
		good_detail_shopping_cart_num_bg = (LinearLayout)findViewById(R.id.good_detail_shopping_cart_num_bg);
		good_detail_shopping_cart = (ImageView)findViewById(R.id.good_detail_shopping_cart);
		lay_other_comment = (LinearLayout)headView.findViewById(R.id.lay_other_comment);//综合评价 
		goods_desc = (LinearLayout)headView.findViewById(R.id.goods_desc);//商品详情 
		lay_consult = (LinearLayout)headView.findViewById(R.id.lay_consult);//商品咨询
		pager = (ImageView) findViewById(R.id.good_detail_pager);
		// Seeds count from the layout's initial quantity text, which must be a whole number or
		// parseInt throws.
		count = Integer.parseInt(text_count.getText().toString());

		// The cart badge shows only for a nonzero goods_num. Zero, or no cart model yet, hides it.
		if(ShoppingcartModel.getInstance() != null && ShoppingcartModel.getInstance().goods_num != 0){
			good_detail_shopping_cart_num_bg.setVisibility(View.VISIBLE);
			good_detail_shopping_cart_num.setText(ShoppingcartModel.getInstance().goods_num+"");
		}else{
			good_detail_shopping_cart_num_bg.setVisibility(View.GONE);
		}
	}
	
	private void getListener(){
		
		ProductViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down and move pause the auto-advance, and up or any other action resumes it.
				// Returning false leaves the swipe itself to the pager.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		
		top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		top_view_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends mode 0 while iscollect is false and 1 otherwise. Because iscollect waits
				// for the reply, repeated taps before it arrives resend the same mode.
				if(!iscollect){
					dataModel.fetchProductCollect(Integer.parseInt(dataModel.Id), 0);
				}else{
					dataModel.fetchProductCollect(Integer.parseInt(dataModel.Id), 1);
				}
			}
		});
		
		top_view_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The fixed text and image are used only when ConfigModel has no config. A present
				// config replaces all three values, even with empty ones, and share() then drops
				// any that are empty.
				CONFIG config = null;
				if(ConfigModel.getInstance() != null){
					config = ConfigModel.getInstance().config;
				}
				
				String content = "示例商店分享";
				String imgUrl = "https://mmbiz.qlogo.cn/mmbiz/jajiasq6Inc8kX1VwNZJ3pDdX50Mt9FVEHLLJ3rbkh5TWERlEG34V2icSGE7y7yzWrOehk40LHAr1CKkicvQnbfuA/0?wx_fmt=png";
				String siteUrl = "";
				if (config!=null) {
					content = config.share_content;
					imgUrl = config.share_image;
					siteUrl = config.share_url;
				}
				
				share(B2_ProductDetailActivity.this.getString(R.string.app_name), content , imgUrl, siteUrl);
			}
		});
		
		text_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// An emptied field counts as 0, so adding to the cart right after clearing the
				// field sends a quantity of 0.
				if(!edit.toString().equals("")){
					count = Integer.parseInt(edit.toString());
				}else{
					count = 0;
				}
			}
		});
		
		text_less.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(text_count.getText().toString().equals("")){
					count = 0;
				}else{
					count = Integer.parseInt(text_count.getText().toString());
				}
				// The quantity never goes below 1: at 1 or less, count becomes 1 and the field's
				// text is left as it is.
				if(count > 1){
					count = count - 1;
					text_count.setText(count + "");
				}else{
					count = 1;
				}
			}
		});
		
		text_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty field counts as 0, so the first tap shows 1. setText fires the
				// TextWatcher, which parses the same value again.
				if(text_count.getText().toString().equals("")){
					count = 0;
				}else{
					count = Integer.parseInt(text_count.getText().toString());
				}
				count += 1;
				text_count.setText(count + "");
			}
		});
		
		addToCartTextView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				isBuyNow = false;
				cartCreate();
				
			}
		});
		
		buyNowTextView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The cart add is only requested here; the cart tab opens when its reply arrives,
				// in OnMessageResponse.
				isBuyNow = true;
				cartCreate();
			}
		});
		
		good_detail_shopping_cart.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				// Opens the main screen on the cart tab. REORDER_TO_FRONT brings an existing
				// instance forward instead of adding another.
				Intent intent =new Intent(B2_ProductDetailActivity.this,GBShopMainActivity.class);
				intent.putExtra("curr_selected_index", TabsFragment.MENU_CART);
				
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	startActivity(intent);
            	overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				
			}
		});
		
		// Binds each of the six buttons and gives it the shared sibling listener.
		// OnMessageResponse later sets their text, look and tag.
		for(int i = 0; i < siblings.length; i++){
			siblings_btn[i] =  (Button) headView.findViewById(siblings[i]);
			siblings_btn[i].setOnClickListener(new  siblings_btnListener());
		}
		
		lay_other_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(B2_ProductDetailActivity.this,GoodsEvaluationActivity.class);
				intent.putExtra("product_id", dataModel.Id+"");
				startActivity(intent);
			}
		});
		
		goods_desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(B2_ProductDetailActivity.this,MyWebActivity.class);
				intent.putExtra("title", goodsName);
				intent.putExtra("article_id", dataModel.Id+"");
				startActivity(intent);
			}
		});
		
		lay_consult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(B2_ProductDetailActivity.this,GoodsConsultActivity.class);
				intent.putExtra("product_id", dataModel.Id+"");
				intent.putExtra("goods_name", goodsName);
				startActivity(intent);
			}
		});
		
		
	}
	
	
	/**
	 * A specification or sibling button click replaces this screen with a new detail screen for
	 * the product id stored in the button's tag. Current-product buttons carry products_id, so
	 * tapping one reopens the same product.
	 */
	class siblings_btnListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String productId = (String) v.getTag();
			System.out.println("ID:"+productId);
			Intent intent = new Intent(B2_ProductDetailActivity.this,B2_ProductDetailActivity.class);
			intent.putExtra("id", productId);
			startActivity(intent);
			finish();
		}
		
	}

	/**
	 * Carousel period in seconds, used as timecnt * 1000 milliseconds for each delay.
	 */
	private int timecnt = 3;
    private Handler viewHandler = new Handler();
	/**
	 * Runs on the main thread through viewHandler. Each run advances one page, then posts itself
	 * again after timecnt seconds. With 4 images, page 3 wraps to 0.
	 */
	private Runnable viewrunnable = new Runnable() {
		private int Currentid;
		@Override
		public void run() {
			update();
			viewHandler.postDelayed(this, timecnt * 1000);
		}

		void update() {
			// While a finger is on the pager, isContinue is false and the page is left alone, but
			// the chain keeps rescheduling.
			if (isContinue && ProductListView != null) {
				if (ProductViewPager.getCurrentItem() >= ProductListView.size() - 1) {
					Currentid = 0;
				} else {
					Currentid = ProductViewPager.getCurrentItem() + 1;
				}
				ProductViewPager.setCurrentItem(Currentid);
			}
			// Drops any other pending copy of this runnable, for example the one posted after a
			// detail reply, so only the post made in run stays queued and the carousel never
			// speeds up.
			viewHandler.removeCallbacks(this);
		}
	};

	protected boolean isContinue = true;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}
	
	void cartCreate()
	{
		
		// Sends the product id and current count through the shared cart model. Which toast or
		// screen follows depends on isBuyNow when the cart/add reply arrives.
		ShoppingcartModel.instance.fetchCart_add(Integer.parseInt(dataModel.Id), count);
		
	}

	
    /**
     * Short product name saved from the detail reply and passed as the title to the description
     * and consultation screens. It stays empty until that reply arrives.
     */
    private String goodsName="";
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-out animation. Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Starts three requests whose replies come back separately through OnMessageResponse. Id is
	 * rewritten as the string of id so later parseInt calls read the same value.
	 */
	private void fetchdate(int id) {
		dataModel.Id =id +"";
		dataModel.fetchProductDetail(id);
		dataModel.fetchParameterDetail(id);
		dataModel.fetchProductContent(id);
	}

	public void countDownPromote()
	{
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Ends the pull-to-refresh indicator on any reply, whatever its URL.
		xlistView.stopRefresh();
		// 商品详情
		if ( url.endsWith("product/get.jhtml") ) { 
			
			ProductViewPager.setCurrentItem(ProductListView.size() - 1);
			goodsName = dataModel.productDetail.shortName+"";
			xlistView.setRefreshTime();
			product_detail_text.setText(dataModel.productDetail.fullName+"");
			// The memo line is hidden when the field is null or holds the literal text "null".
			if (dataModel.productDetail.nameMemo != null && !"null".equals(dataModel.productDetail.nameMemo)) {
				product_text1.setVisibility(View.VISIBLE);
				product_text1.setText(dataModel.productDetail.nameMemo+"");
			}else{
				product_text1.setVisibility(View.GONE);
			}
			consultationCount_text.setText("( "+(int)dataModel.productDetail.consultationCount+" )");
			// Shows the score as a share of 5: a score of 2.5 gives 0.5, passed through
			// ApkUtil.roundDouble with 2, and then times 100 shows "50.0%".
			product_text2.setText(String.valueOf(ApkUtil.roundDouble(dataModel.productDetail.score / 5.0, 2).doubleValue() * 100.0) + "%");
			comment_count.setText("( "+((int)dataModel.productDetail.scoreCount)+" )");
			RatingBar1.setRating((float) dataModel.productDetail.score);
			
			if(dataModel.productDetail.isBooking){
				lay_book.setVisibility(View.VISIBLE);
				// Booking range shown as month.day without leading zeros, start and end joined by
				// "~".
				book_text.setText(DateFormat.format("M.d", dataModel.productDetail.bookBeginDate) + "~"
						+ DateFormat.format("M.d", dataModel.productDetail.bookEndDate));
			}else{
				lay_book.setVisibility(View.GONE);
			}
			product_sales.setText(((int) dataModel.productDetail.sales) + "");
			marketPrice_value.setText("¥" + dataModel.productDetail.marketPrice);
			price_value.setText(dataModel.productDetail.price+"");
			// Six buttons in total. The current product's specification values come first, drawn
			// as selected and tagged with products_id. Siblings follow, drawn unselected and
			// tagged with their siblings_id. With 2 values and 3 siblings, cnt is 5, so buttons
			// 0-1 show the values and 2-4 show the siblings. Past six, the rest get no button.
			int cnt = Math.min(siblings.length, dataModel.productDetail.specificationValues.size() + dataModel.productDetail.siblings.size());
			// One row holds three buttons. The second row, lay_sib2, is shown only when more than
			// three are needed.
			if(cnt != 0){
				lay_sibling.setVisibility(View.VISIBLE);
				if( cnt <= 3 ){
					lay_sib2.setVisibility(View.GONE);
				}else{
					lay_sib2.setVisibility(View.VISIBLE);
				}
				//隐藏所有button
				for (int i = 0; i < siblings.length; i++)
				{
					siblings_btn[i] = (Button) headView.findViewById(siblings[i]);
					siblings_btn[i].setVisibility(View.INVISIBLE);
				}
				if( cnt>0 ){
					//当前商品
					for(int i = 0; i < dataModel.productDetail.specificationValues.size() && i < cnt; i++){
						siblings_btn[i].setVisibility(View.VISIBLE);
						siblings_btn[i].setText(dataModel.productDetail.specificationValues.get(i).name);
						siblings_btn[i].setTextColor(getApplicationContext().getResources().getColor(R.color.white));
						siblings_btn[i].setBackgroundResource(R.drawable.specifications_bg_selected);
						siblings_btn[i].setTag( dataModel.productDetail.products_id);
					}
					//其它商品
					for(int b = dataModel.productDetail.specificationValues.size(); b < cnt; b++){
						siblings_btn[b].setVisibility(View.VISIBLE);
						int p = b - dataModel.productDetail.specificationValues.size();
						// Each sibling is labelled with the name of its first specification value,
						// so a sibling with no values would fail here.
						String spec = dataModel.productDetail.siblings.get(p).specificationValues.get(0).name;
						siblings_btn[b].setText(spec);
						siblings_btn[b].setTextColor(getResources().getColor(R.color.topview_bg_color));
						siblings_btn[b].setBackgroundResource(R.drawable.specifications_bg);
						String siblings_id = dataModel.productDetail.siblings.get(p).siblings_id+"";
						System.out.println("dataModel.productDetail.siblings.get(b).siblings_id"+siblings_id);
						siblings_btn[b].setTag(siblings_id);
					}
				}
			}else{
				lay_sibling.setVisibility(View.GONE);
			}
			// The carousel is rebuilt from scratch on every detail reply, including
			// pull-to-refresh.
			ProductListView.clear();
			for (int i = 0; i < dataModel.productDetail.productImages.size(); i++)
			{
				final ProductImages player = dataModel.productDetail.productImages.get(i);
				ImageView viewOne = (ImageView) LayoutInflater.from(this).inflate(R.layout.b0_index_banner_cell, null);
				
        		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				editor = shared.edit();
				// "high" shows the source image and "low" the medium one. Any other setting,
				// "mind" by default, picks large on "wifi" (the default netType) and source on any
				// other network type.
				String imageType = shared.getString("imageType", "mind");
				if(imageType.equals("high")){
					imageLoader.displayImage(player.source, viewOne, GBShopApp.options);
				}else if(imageType.equals("low")){
					imageLoader.displayImage(player.medium, viewOne, GBShopApp.options);
				}else{
					String netType = shared.getString("netType", "wifi");
					if(netType.equals("wifi")){
						imageLoader.displayImage(player.large, viewOne, GBShopApp.options);
					}else{
						imageLoader.displayImage(player.source, viewOne, GBShopApp.options);
					}
				}
				// 图片信息转为 JSON 字符串作为 tag
				try {
					// The tag carries the image record as JSON text. If it cannot be turned into
					// JSON, the view simply has no tag.
					viewOne.setTag(player.toJson().toString());
				} catch (JSONException e) {
				}
				ProductListView.add(viewOne);
			}
			ProductPageAdapter.refreshListData(ProductListView);
			ProductViewPager.setCurrentItem(0);
			// Restarts the carousel almost at once. The runnable's removeCallbacks drops the tick
			// still pending from getView, so one chain remains.
			viewHandler.postDelayed(viewrunnable, 1);
	
			mIndicator.notifyDataSetChanged();
			
		}else if ( url.endsWith("product/parameter.jhtml") ) {
			if (dataModel.parameterslist.size() > 0) {
				lay_parameter.setVisibility(View.VISIBLE);
				//添加规格参数
				int parameters_cnt = (int) Math.ceil(dataModel.parameterslist.size() / 2.0);
				String parameter_str1 = "", parameter_str2 = "";

				for (int i = 0; i < parameters_cnt; i++) {
					if ("".equals(parameter_str1)) {
						parameter_str1 = dataModel.parameterslist.get(i).name + " : " + dataModel.parameterslist.get(i).value;
					} else {
						parameter_str1 = parameter_str1 + "\r\n" + dataModel.parameterslist.get(i).name + " : " + dataModel.parameterslist.get(i).value;
					}
				}
				
				for (int i = parameters_cnt; i < dataModel.parameterslist.size(); i++) {
					// Only the second column skips null entries. A null among the first
					// parameters_cnt entries would throw.
					if (dataModel.parameterslist.get(i) != null) {
						if ("".equals(parameter_str2)) {
							parameter_str2 = dataModel.parameterslist.get(i).name + " : " + dataModel.parameterslist.get(i).value;
						} else {
							parameter_str2 = parameter_str2 + "\r\n" + dataModel.parameterslist.get(i).name + " : " + dataModel.parameterslist.get(i).value;
						}
						
					}
				}
				parameter_text1.setText(parameter_str1);
				parameter_text2.setText(parameter_str2);
				
			}else{
				lay_parameter.setVisibility(View.GONE);
			}
		}else if ( url.endsWith("member/favorite/add.jhtml") ) {
			// The server's message is HTML, rendered to plain text for the toast. An empty message
			// shows no toast.
			if (!"".equals(dataModel.content)) {
				Spanned htmlString = Html.fromHtml(dataModel.content);
				ToastView toast = new ToastView(this, htmlString + "");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Only "success" switches to the filled icon. Any other reply leaves iscollect false
			// and the icon unchanged.
			if ("success".equals(dataModel.msgtype))
			{
				iscollect = true;
				top_view_collection.setImageResource(R.drawable.icon_favorite_selected);
			}else{
				iscollect = false;
			}
				
		}else if ( url.endsWith("member/favorite/delete.jhtml")) {
			if (!"".equals(dataModel.content)) {
				Spanned htmlString = Html.fromHtml(dataModel.content);
				ToastView toast = new ToastView(this, htmlString + "");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// On success the icon goes back to the empty one. A failed removal keeps iscollect
			// true.
			if ("success".equals(dataModel.msgtype))
			{
				iscollect = false;
				top_view_collection.setImageResource(R.drawable.icon_favorite);
			}else{
				iscollect = true;
			}
				
		}else if ( url.endsWith("review/content.jhtml") ) {
			// No reviews hides the block. Otherwise only the first review's author, text and score
			// are shown.
			if (dataModel.Contentlist.total <= 0) {
				lay_comment.setVisibility(View.GONE);
			}else{
				lay_comment.setVisibility(View.VISIBLE);
				comment_title.setText(dataModel.Contentlist.content.get(0).member.name);
				comment_text.setText(dataModel.Contentlist.content.get(0).content);
				RatingBar2.setRating((float) dataModel.Contentlist.content.get(0).score);
			}
			
		}else if (url.endsWith("cart/add.jhtml")) {
			// For buy-now the toast and badge update are skipped: once the add is done, the cart
			// list is refreshed and the cart tab opens, and later adds count as plain ones.
			// REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new one.
			if (isBuyNow) {
				isBuyNow = false;
				//刷新购物车
		    	Intent refreshIntent = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
		    	LocalBroadcastManager.getInstance(B2_ProductDetailActivity.this).sendBroadcast(refreshIntent);
		    	
		    	Intent intent =new Intent(B2_ProductDetailActivity.this,GBShopMainActivity.class);
				intent.putExtra("curr_selected_index", TabsFragment.MENU_CART);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	startActivity(intent);
            	overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			} else if (!"".equals(ShoppingcartModel.instance.content)) {
				Spanned htmlString = Html.fromHtml(ShoppingcartModel.instance.content);
				ToastView toast = new ToastView(this, htmlString + "");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// Same badge rule as in getView: hidden at 0, otherwise the goods_num count.
				if(ShoppingcartModel.getInstance().goods_num ==0){
					good_detail_shopping_cart_num_bg.setVisibility(View.GONE);
				}else{
					good_detail_shopping_cart_num_bg.setVisibility(View.VISIBLE);
					good_detail_shopping_cart_num.setText(ShoppingcartModel.getInstance().goods_num+"");
				}
				
				//刷新购物车
		    	Intent intent = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
		    	LocalBroadcastManager.getInstance(B2_ProductDetailActivity.this).sendBroadcast(intent);
			}
			
		} else if(url.endsWith("member/favorite/add.jhtml")){
        	ToastView toast = new ToastView(this, R.string.collection_success);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
        } else if (url.endsWith("cart/quantity.jhtml")) {
			// Redraws the badge from the shared model's goods_num whenever a quantity reply comes
			// in.
			if(ShoppingcartModel.getInstance().goods_num ==0){
				good_detail_shopping_cart_num_bg.setVisibility(View.GONE);
			}else{
				good_detail_shopping_cart_num_bg.setVisibility(View.VISIBLE);
				good_detail_shopping_cart_num.setText(ShoppingcartModel.getInstance().goods_num+"");
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Page and session tracking run only when an analytics key is configured. onPause uses the
		// same check, so start and end calls stay paired.
		if (GBShopManager.getUmengKey(this) != null)
		{
			MobclickAgent.onPageStart("GoodDetail");
			MobclickAgent.onResume(this, GBShopManager.getUmengKey(this), "");
		}
		
		// Asks the shared cart model for the item count each time the screen comes forward, so
		// changes made on other screens can reach the badge.
		ShoppingcartModel.instance.fetchGoods_num();

	}

	public String getSpecificationDesc()
	{

		getBaseContext().getResources().getString(R.string.none);
		if (GoodDetailDraft.getInstance().selectedSpecification.size() > 0)
		{
			
		}
		return "";
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the shared draft, stops the carousel chain, leaves the shared cart model and
		// unregisters the receiver, so nothing posts to or calls this destroyed screen.
		GoodDetailDraft.getInstance().clear();
		ShoppingcartModel.instance.removeResponseListener(this);
		viewHandler.removeCallbacks(viewrunnable);
		if (this.refreshReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(this.refreshReceiver);
	        this.refreshReceiver = null;
	    }
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh requests only the product detail. Parameters and reviews keep what was
		// shown before.
		dataModel.fetchProductDetail(Integer.parseInt(dataModel.Id));
	}

	@Override
	public void onLoadMore(int id) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHOPPINGCAR)
		{
		} else if (requestCode == REQUEST_SPECIFICATION && resultCode == RESULT_OK)
		{
			// Collects the ids of the specification values held in the shared GoodDetailDraft and
			// adds the product to the cart with the draft's quantity, not with count.
			ArrayList<Integer> specIdList = new ArrayList<Integer>();
			for (int i = 0; i < GoodDetailDraft.getInstance().selectedSpecification.size(); i++)
			{
				SPECIFICATION_VALUE specification_value = GoodDetailDraft.getInstance().selectedSpecification.get(i);
				specIdList.add(specification_value.id);
			}
			dataModel.cartCreate(Integer.parseInt(dataModel.Id), specIdList, GoodDetailDraft.getInstance().goodQuantity);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (GBShopManager.getUmengKey(this) != null)
		{
			MobclickAgent.onPageEnd("GoodDetail");
			MobclickAgent.onPause(this);
		}
	}
	
	private void share(String title, String content, String imgUrl, String url) {

		// The share sheet takes each field only when it is non-empty, so a missing link or image
		// is simply left out. SSO is turned off for authorization, and show opens the sheet over
		// this activity.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		if (!TextUtils.isEmpty(title)) {
			oks.setTitle(title);
		}

		if (!TextUtils.isEmpty(content)) {
			oks.setText(content);
		}

		if (!TextUtils.isEmpty(imgUrl)) {
			oks.setImageUrl(imgUrl);
		}

		if (!TextUtils.isEmpty(url)) {
			oks.setUrl(url);
		}

		oks.show(this);
	}

}
