/*
 * Runs a four-tab bottom bar (home, search, cart, profile) and switches the matching child
 * fragments in the activity's fragment container. It hides the tab being left and shows, or adds,
 * the chosen one. Bottom-bar clicks, local broadcasts that carry an "index" extra, activity
 * results and setCurrFragment all change tabs the same way: each sets currentIndex and calls
 * showLayout. After committing, showLayout calls changeBottomButton, which restyles both buttons
 * and moves lastIndex up to currentIndex. A second broadcast and onResume refresh a cart-count
 * badge from the shared ShoppingcartModel instance, and the static activity and badge fields let
 * the static setShoppingcartNum reach them.
 */
package com.velreno.zxc.customer.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TabsFragment extends Fragment implements View.OnClickListener, BusinessResponse {
    /**
     * Both actions are built from the class name so other screens can send them through
     * LocalBroadcastManager; ACTION_TAB_CHANGE is read with an int "index" extra that should hold
     * one of the MENU_ values.
     */
    public static final String ACTION_PRD_NUM_REFRESH = TabsFragment.class.getName() + ".refresh";
    public static final String ACTION_TAB_CHANGE = TabsFragment.class.getName() + ".tabchange";
    private Drawable iconHome, iconSearch, iconProfile, iconCart, iconHomeClick, iconSearchClick, iconProfileClick, iconCartClick;// 声明底部菜单未点击与点击后的图片模型资源
    private Drawable topCurrent, topLast;// 声明顶部当前按钮与上次按钮的图片模型资源
    private TextView tvHome, tvSearch, tvProfile, tvCart, tvCurrent, tvLast;// 声明视图对象
    private View mainView;// 声明主视图
    private SharedPreferences shared; // 声明配置文件的访问对象
    private SharedPreferences.Editor editor; // 声明配置文件编辑器的访问对象
    /**
     * Static, so the static setShoppingcartNum can reach them; init rebinds them to the badge in
     * each newly inflated view.
     */
    private static TextView shopping_cart_num;
    private static LinearLayout shopping_cart_num_bg;
    /**
     * After changeBottomButton, lastIndex is the tab on screen and currentIndex the tab requested;
     * showLayout does nothing while the two are equal.
     */
    private int lastIndex = 0, currentIndex = 0; // 上一次的按钮、当前按钮
    private BroadcastReceiver mRefreshReceiver;
    private BroadcastReceiver tabChangeReceiver;


    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Tab indices; the getTextView, getLastDrawable, getCurrentDrawable and getLastFrament
     * switches map them to views, icons and fragments, and fall back to home for any other value.
     */
    public static final int MENU_HOME = 0;
    public static final int MENU_SEARCH = 1;
    public static final int MENU_CART = 2;
    public static final int MENU_PROFILE = 3;
    private B0_IndexFragment homeFragment;
    private B1_ProductFragment searchFragment;
    private C0_ShoppingCartFragment shoppingCartFragment;
    private E0_ProfileFragment profileFragment;

    /**
     * Set in onCreateView; showLayout and initDefaultFragment take the fragment manager from it,
     * and setShoppingcartNum builds the model with it.
     */
    private static FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateCartPrdNumber();
            }
        };
        IntentFilter filter = new IntentFilter(TabsFragment.ACTION_PRD_NUM_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mRefreshReceiver,
                filter);

        tabChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra means home; a value outside 0 to 3 reaches the default branch of
                // showLayout, which returns without committing or restyling and leaves
                // currentIndex at that value.
                currentIndex = intent.getIntExtra("index", MENU_HOME);
                showLayout();
            }
        };
        IntentFilter tabfilter = new IntentFilter(TabsFragment.ACTION_TAB_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                tabChangeReceiver,
                tabfilter);

        updateCartPrdNumber();
    }

    /**
     * 改变底部按钮的样式
     */
    private void changeBottomButton() {
        // Must run after the transaction while lastIndex still names the tab being left. For
        // example, going from search (1) to cart (2) turns tvSearch grey with iconSearch and
        // tvCart green with iconCartClick.
        tvLast = getTextView(lastIndex); // 获取上次的视图对象
        tvCurrent = getTextView(currentIndex); // 获取当前的视图对象
        tvLast.setTextColor(Color.parseColor("#454545"));// 将上次的视图文字颜色设为灰色
        tvCurrent.setTextColor(Color.parseColor("#7ca440"));// 将当前的视图文字颜色设为绿色
        topLast = getLastDrawable(); // 获取上次图片
        topCurrent = getCurrentDrawable(); // 获取这次图片
        tvLast.setCompoundDrawablesWithIntrinsicBounds(null, topLast, null, null);// 设置上次视图的上面显示图片
        tvCurrent.setCompoundDrawablesWithIntrinsicBounds(null, topCurrent, null, null);// 设置这次视图的上面显示图片
        // Moving lastIndex here is what lets the next showLayout hide the right fragment and
        // ignore a second click on the tab already shown.
        lastIndex = currentIndex;
    }

    private Drawable getCurrentDrawable() {
        switch (currentIndex) {
            case MENU_HOME:
                return iconHomeClick;
            case MENU_SEARCH:
                return iconSearchClick;
            case MENU_CART:
                return iconCartClick;
            case MENU_PROFILE:
                return iconProfileClick;
            default:
                return iconHomeClick;
        }
    }

    // 某项资源的模型图片
    private Drawable getDrawables(int resId) {
        return getResources().getDrawable(resId);
    }

    // 获取上次按钮的图片模型资源
    private Drawable getLastDrawable() {
        switch (lastIndex) {
            case MENU_HOME:
                return iconHome;
            case MENU_SEARCH:
                return iconSearch;
            case MENU_CART:
                return iconCart;
            case MENU_PROFILE:
                return iconProfile;
            default:
                return iconHome;
        }
    }

    // 获取上次的fragment控件
    private Fragment getLastFrament() {
        // showLayout calls this before changeBottomButton updates lastIndex, so it returns the
        // fragment that is being hidden.
        switch (lastIndex) {
            case MENU_HOME:
                return homeFragment;
            case MENU_SEARCH:
                return searchFragment;
            case MENU_CART:
                return shoppingCartFragment;
            case MENU_PROFILE:
                return profileFragment;
            default:
                return homeFragment;
        }
    }

    // 根据索引获取底部的文字视图
    private TextView getTextView(int index) {
        switch (index) {
            case MENU_HOME:
                return tvHome;
            case MENU_SEARCH:
                return tvSearch;
            case MENU_CART:
                return tvCart;
            case MENU_PROFILE:
                return tvProfile;
            default:
                return tvHome;
        }
    }

    // 初始化视图模型
    @SuppressLint("CutPasteId")
    private void init() {
        // 加载底部的四个控件
        tvHome = (TextView) mainView.findViewById(R.id.bm_tv_home);
        tvSearch = (TextView) mainView.findViewById(R.id.bm_tv_search);
        tvProfile = (TextView) mainView.findViewById(R.id.bm_tv_account);
        tvCart = (TextView) mainView.findViewById(R.id.bm_tv_cart);

        tvHome.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvProfile.setOnClickListener(this);
        tvCart.setOnClickListener(this);

        // 底部未选择的样式图标
        iconHome = getDrawables(R.drawable.icon_home);
        iconSearch = getDrawables(R.drawable.icon_category);
        iconProfile = getDrawables(R.drawable.icon_user);
        iconCart = getDrawables(R.drawable.icon_cart);

        // 底部选择以后的样式图标
        iconHomeClick = getDrawables(R.drawable.icon_home_pressed);
        iconSearchClick = getDrawables(R.drawable.icon_category_pressed);
        iconProfileClick = getDrawables(R.drawable.icon_user_pressed);
        iconCartClick = getDrawables(R.drawable.icon_cart_pressed);

        shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
        shopping_cart_num_bg = (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);
    }

    private void initDefaultFragment() {
        // Uses the activity's manager, not a child manager, so the tab fragments sit in the
        // activity's fragment_container under the tags tab_one to tab_four, which is how
        // findFragmentByTag finds them again.
        fm = activity.getSupportFragmentManager();
        // A new view shows home, as its bottom bar does. After a re-creation the manager brings
        // back the tab fragments by tag, all shown, so those are taken up and hidden below.
        lastIndex = currentIndex = MENU_HOME;
        // Each cast assumes its tag is only ever given to that fragment type, as the add calls
        // here and in showLayout do.
        homeFragment = (B0_IndexFragment) fm.findFragmentByTag("tab_one");
        searchFragment = (B1_ProductFragment) fm.findFragmentByTag("tab_two");
        shoppingCartFragment = (C0_ShoppingCartFragment) fm.findFragmentByTag("tab_three");
        profileFragment = (E0_ProfileFragment) fm.findFragmentByTag("tab_four");
        // 开启Fragment事务
        ft = fm.beginTransaction();

        if (homeFragment == null) {
            homeFragment = new B0_IndexFragment();
        }
        // After a re-creation the manager has put the home fragment in the new container
        // already.
        if (!homeFragment.isAdded()) {
            ft.add(R.id.fragment_container, homeFragment, "tab_one");
        }
        // The search tab is made at start, hidden, so that a search link followed from another
        // tab (doJump) finds its receiver.
        if (searchFragment == null) {
            searchFragment = new B1_ProductFragment();
            ft.add(R.id.fragment_container, searchFragment, "tab_two");
        }
        // Hidden even when it was just added, so search exists but is not visible. Cart and
        // profile are hidden only if the manager brought them back; otherwise showLayout creates
        // them on first use.
        ft.hide(searchFragment);
        if (shoppingCartFragment != null) {
            ft.hide(shoppingCartFragment);
        }
        if (profileFragment != null) {
            ft.hide(profileFragment);
        }
        // A plain commit, made during onCreateView.
        ft.commit();
    }

    private void initView() {

    }

    /**
     * 当前页面的fragment切换
     */
    private void showLayout() {
        // Equal indices skip everything, so choosing the tab that is already shown changes
        // nothing.
        if (lastIndex != currentIndex) {
            fm = activity.getSupportFragmentManager();
            // 开启Fragment事务
            ft = fm.beginTransaction();

            switch (currentIndex) {

                case MENU_HOME:
                    // Each branch hides the outgoing fragment first, while lastIndex still points
                    // to it.
                    ft.hide(getLastFrament());
                    if (homeFragment == null) {
                        homeFragment = new B0_IndexFragment();
                        if (homeFragment.isAdded()) {
                            ft.remove(homeFragment);
                        }
                        ft.add(R.id.fragment_container, homeFragment, "tab_one");
                    }
                    // Home is shown on every path, including right after it is added; the other
                    // tabs call show only on an existing fragment, because a newly added one is
                    // visible already.
                    ft.show(homeFragment);
                    break;
                case MENU_SEARCH:
                    ft.hide(getLastFrament());
                    if (searchFragment == null) {
                        searchFragment = new B1_ProductFragment();
                        if (searchFragment.isAdded()) {
                            ft.remove(searchFragment);
                        }
                        ft.add(R.id.fragment_container, searchFragment, "tab_two");
                    } else {
                        ft.show(searchFragment);
                    }

                    break;
                case MENU_CART:
                    ft.hide(getLastFrament());
                    if (shoppingCartFragment == null) {
                        shoppingCartFragment = new C0_ShoppingCartFragment();
                        if (shoppingCartFragment.isAdded()) {
                            ft.remove(shoppingCartFragment);
                        }
                        ft.add(R.id.fragment_container, shoppingCartFragment, "tab_three");
                    } else {
                        ft.show(shoppingCartFragment);
                    }
                    break;

                case MENU_PROFILE:
                    ft.hide(getLastFrament());
                    if (profileFragment == null) {
                        profileFragment = new E0_ProfileFragment();
                        if (profileFragment.isAdded()) {
                            ft.remove(profileFragment);
                        }
                        ft.add(R.id.fragment_container, profileFragment, "tab_four");
                    } else {
                        ft.show(profileFragment);
                    }
                    break;
                default:
                    return;
            }

            // commitAllowingStateLoss lets switches driven by broadcasts or results commit even
            // after the activity saved its state; such a change may then be missing when the state
            // is restored.
            ft.commitAllowingStateLoss();
            changeBottomButton();
        }
    }

    /**
     * 切换到购物车页面（index 未被使用）
     */
    public void setCurrFragment(int index) {
        currentIndex = MENU_CART;
        showLayout();
        // Runs again after showLayout, with lastIndex equal to currentIndex, so the cart button is
        // first set grey with iconCart and then green with iconCartClick. The cart button ends up
        // selected even when cart was already the current tab and showLayout did nothing.
        changeBottomButton();
    }

    // 底部按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131034273:
                break;
            case R.id.bm_tv_home: // 点击首页菜单按钮
                currentIndex = MENU_HOME;
                showLayout();
                break;
            case R.id.bm_tv_search: // 点击搜索菜单按钮
                currentIndex = MENU_SEARCH;
                showLayout();
                break;
            case R.id.bm_tv_cart: // 点击购物车菜单按钮
                currentIndex = MENU_CART;
                showLayout();
                break;
            case R.id.bm_tv_account: // 点击我的菜单按钮
                currentIndex = MENU_PROFILE;
                showLayout();
                break;

            default: // 如果未经定义的按钮时
                // 提交编辑信息
                editor.commit();
                // 强制垃圾回收内存
                System.gc();
                break;
        }
    }

    /**
     * 在这里可以初始化视图对象、视图事件等
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView must be set before init looks up the buttons and badge in it.
        mainView = inflater.inflate(R.layout.toolbar2, container, false);
        // Stored before initDefaultFragment, which reads the static activity to get the fragment
        // manager.
        activity = getActivity();
        // The editor from the "userInfo" preferences is only used by the default branch of
        // onClick.
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        initDefaultFragment();
        init();
        return mainView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a retained instance, the fragment survives a configuration change; its new view
        // starts on home again. onCreate and onDestroy are not repeated, so each receiver is
        // registered only once.
        setRetainInstance(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 selects the profile tab and 2 the cart tab, as their bottom buttons do,
        // and only when a result Intent came back.
        if (requestCode == 1) {
            if (data != null) {
                currentIndex = MENU_PROFILE;
                showLayout();
            }
        } else if (requestCode == 2) {
            if (data != null) {
                currentIndex = MENU_CART;
                showLayout();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        updateCartPrdNumber();
    }

    /**
     * Static, so code without a reference to the fragment can refresh the badge. It creates the
     * shared model from the stored activity if none exists, then reads goods_num right after
     * fetchGoods_num: 0 hides the badge, and 3 shows it with the text "3".
     */
    public static void setShoppingcartNum() {
        if (ShoppingcartModel.instance == null) {
            ShoppingcartModel.instance = new ShoppingcartModel(activity);
        }
        ShoppingcartModel.instance.fetchGoods_num();
        if (ShoppingcartModel.getInstance().goods_num == 0) {
            shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            shopping_cart_num_bg.setVisibility(View.VISIBLE);
            shopping_cart_num.setText(ShoppingcartModel.getInstance().goods_num + "");
        }
    }

    /**
     * Registers this fragment as a response listener on every call and then asks for the count;
     * the badge itself is updated when the model answers through OnMessageResponse.
     */
    public void updateCartPrdNumber() {
        if (ShoppingcartModel.instance == null) {
            ShoppingcartModel.instance = new ShoppingcartModel(getActivity());
        }
        ShoppingcartModel.instance.addResponseListener(this);
        ShoppingcartModel.instance.fetchGoods_num();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // url, jo and status are not read; only the model's goods_num decides the badge, so 0
        // hides it and 5 shows it with the text "5".
        if (ShoppingcartModel.instance.goods_num == 0) {
            shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            shopping_cart_num_bg.setVisibility(View.VISIBLE);
            shopping_cart_num.setText(ShoppingcartModel.instance.goods_num + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshReceiver != null) {
            // Each unregister pairs with the registration in onCreate, and the field is cleared so
            // the null checks keep a second onDestroy from unregistering again.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        if (tabChangeReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(tabChangeReceiver);
            tabChangeReceiver = null;
        }
    }
}
