/*
 * Shows the user's shopping cart as a list with a total and a checkout button, and keeps it in
 * step with the server. onCreateView injects the views and requests the cart, and every reply is
 * handled in loadComplete, which branches on the HttpTag to redraw the list, the total and the
 * empty-cart view. Changing a quantity, deleting an item or clearing the cart sends a request; its
 * reply either carries a new cart or triggers a fresh cart request, and then a broadcast refreshes
 * the cart count in TabsFragment. A local refresh broadcast only sets needRefresh, and the reload
 * waits for the next onResume or onHiddenChanged. Checkout requires a login and first tries an
 * automatic login with stored credentials before it opens the login screen.
 */
package com.velreno.zxc.customer.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.view.WebImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.CheckOutActivity;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.CartItem;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.Product;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.ShoppingCart;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.SessionUtil;
import com.velreno.zxc.customer.util.SpInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C0_ShoppingCartFragment extends BaseFragment implements View.OnClickListener
{
    // ---- CONSTANTS: --------------------------------------------------------

    public static final String ACTION_CART_LIST_REFRESH = C0_ShoppingCartFragment.class.getName() + ".refresh";

    // ---- Instances: --------------------------------------------------------

    private ImageLoader imgLoader;
    /**
     * Created on the first CART_INFO reply that has items, so it stays null while no non-empty
     * cart has been loaded; onClick treats null as an empty cart.
     */
    private ShoppingCartAdapter mAdapter;
    private BroadcastReceiver mRefreshReceiver;
    /**
     * The refresh receiver sets this flag instead of reloading at once, so the request waits until
     * the fragment resumes or its visibility changes; it is cleared after that reload.
     */
    private boolean needRefresh = false;

    private BaseDataLoader cartLoader; // 购物车数据加载器

    private BaseDataLoader updateCartLoader; // 更新购物车加载器

    private BaseDataLoader deleteCartLoader; // 删除购物车数据加载器

    private BaseDataLoader emptyCartLoader; // 清空购物车

    /**
     * Used only for the automatic login request, whose reply arrives tagged SMS_LOGIN.
     */
    private BaseDataLoader dataLoader;

    // ---- Controls: ---------------------------------------------------------

    @InjectView(R.id.list_prd)
    ListView mPrdList;

    @InjectView(R.id.txt_total_amount)
    TextView txtTotalAmount; // 结算总额

    @InjectView(R.id.submit)
    Button mSubmitBtn; // 确认结算按钮

    @InjectView(R.id.txt_empty)
    TextView txtEmpty; // 清空购物车按钮

    // ---- 购物车为空时展示的UI: ---------------------------------------------

    @InjectView(R.id.layout_cart_empty)
    LinearLayout emptyCartLayout;

    // ---- 购物车不为空时展示的UI: -------------------------------------------

    @InjectView(R.id.layout_prd_list)
    LinearLayout prdListLayout;

    // -----------底部购物车结算区域、删除按钮容器----------------------------

    @InjectView(R.id.bottom_shop_area)
    RelativeLayout bottomLayout;

    // ---- Methods - Activity Life Cycle: ------------------------------------

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The loaders are built here and not in onCreateView, so they already exist when
        // onCreateView makes the first getCartDataReq call.
        cartLoader = new BaseDataLoader(this, getActivity());
        updateCartLoader = new BaseDataLoader(this, getActivity());
        deleteCartLoader = new BaseDataLoader(this, getActivity());
        emptyCartLoader = new BaseDataLoader(this, getActivity());
        dataLoader = new BaseDataLoader(this, getActivity());
        imgLoader = ImageLoader.getInstance();
        // The receiver only marks the list as stale; nothing is fetched while the broadcast is
        // being delivered.
        mRefreshReceiver = new BroadcastReceiver()
        {
            @Override public void onReceive(Context context, Intent intent)
            {
                needRefresh = true;
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CART_LIST_REFRESH);
        // Registered once per fragment and unregistered in onDestroy, so the flag can be set while
        // the fragment is paused or hidden.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRefreshReceiver, filter);
    }

    // ---------- 获取购物车数据: ----------------------------------------------

    private void getCartDataReq()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // Sends an empty parameter map; the reply comes back tagged CART_INFO and is drawn by
        // loadComplete.
        cartLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.CART_INFO, "cart/info.jhtml", params);
    }

    // ---------- 删除购物车商品: ----------------------------------------------

    private void deleteCartItemReq(String id)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The id is the cart item id as text, which the row's delete dialog builds from
        // CartItem.getId().
        params.put("id", id);
        deleteCartLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.CART_DELETE, "cart/delete.jhtml", params);
    }

    // ----------清空购物车商品: ----------------------------------------------

    private void emptyCartItemReq()
    {
        Map<String, Object> params = new HashMap<String, Object>();
        // The reply carries only a message; loadComplete reloads the cart when that message
        // reports success.
        emptyCartLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.EMPTY_CART_DATA, "cart/clear.jhtml", params);
    }

    // ---------- 初始化事件数据： --------------------------------------------

    private void initListener()
    {
        // Only checkout and clear-cart are wired here; each row's controls get their listeners in
        // the adapter's getView.
        mSubmitBtn.setOnClickListener(this);
        txtEmpty.setOnClickListener(this);
    }

    // ---- Methods - Fragment Life Cycle: ------------------------------------

    @Override public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.c0_shopping_cart, null);
        // Injection must come before initListener, which dereferences mSubmitBtn and txtEmpty.
        ButterKnife.inject(this, view);
        // The cart is requested every time the view is created, not only once per fragment.
        getCartDataReq();
        initListener();
        return view;
    }

    // ---------- 刷新列表： --------------------------------------------------

    private void reloadList(List<CartItem> cartItems)
    {
        // Called by the update and delete replies. It relies on mAdapter already existing, which
        // holds because those requests start from list rows. With items it swaps the adapter's
        // list; with null or none it switches to the empty-cart view, so deleting the last item
        // hides the list and the bottom bar.
        if (null != cartItems && cartItems.size() > 0)
        {
            mAdapter.setCartItems(cartItems);
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            prdListLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.VISIBLE);
        }
    }

    // ---------- 刷新菜单页面的购物车提示数量： ------------------------------

    private void updatePrdNum()
    {
        // The intent has no extras; it only tells TabsFragment to refresh its cart count.
        Intent intent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @SuppressWarnings("unused") @Override public void loadComplete(HttpTag tag, int retCode, String url, ResObj result)
    {
        super.loadComplete(tag, retCode, url, result);

        if (HttpTag.CART_INFO.equals(tag))
        {
            // A reply whose data is not a ShoppingCart is shown the same way as an empty cart.
            if (result.getData() instanceof ShoppingCart)
            {
                ShoppingCart sc = (ShoppingCart) result.getData();
                List<CartItem> cartItems = sc.getCartItems();
                if (null != cartItems && cartItems.size() > 0)
                {
                    // The first non-empty reply creates and attaches the adapter; later replies
                    // reuse it and only replace its list.
                    if (null == mAdapter)
                    {
                        mAdapter = new ShoppingCartAdapter(cartItems);
                        mPrdList.setAdapter(mAdapter);
                    }
                    else
                    {
                        mAdapter.setCartItems(cartItems);
                        mAdapter.notifyDataSetChanged();
                    }
                    prdListLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    emptyCartLayout.setVisibility(View.GONE);
                }
                else
                {
                    prdListLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    emptyCartLayout.setVisibility(View.VISIBLE);
                }
                // Set in both branches, so the total always matches the latest cart reply,
                // including an empty one.
                txtTotalAmount.setText("￥ " + sc.getPrice());
            }
            else
            {
                prdListLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                emptyCartLayout.setVisibility(View.VISIBLE);
            }
        }

        // The row already shows the new quantity, because the plus or minus handler set it before
        // sending; this redraws the rows from the server's cart and refreshes the count.
        if (HttpTag.CART_UPDATE.equals(tag))
        {
            if (result.getData() instanceof ShoppingCart)
            {
                ShoppingCart sc = (ShoppingCart) result.getData();
                reloadList(sc.getCartItems());
                txtTotalAmount.setText("￥ " + sc.getPrice());
                updatePrdNum();
            }
        }

        if (HttpTag.CART_DELETE.equals(tag))
        {
            if (result.getData() instanceof ShoppingCart)
            {
                ShoppingCart sc = (ShoppingCart) result.getData();
                List<CartItem> cartItems = sc.getCartItems();
                reloadList(cartItems);
                txtTotalAmount.setText("￥ " + sc.getPrice());
                updatePrdNum();
            }
        }

        // 清空购物车商品列表数据：
        if (HttpTag.EMPTY_CART_DATA.equals(tag))
        {
            // A clear reply has no cart data. On a "success" message the cart is requested again,
            // and that CART_INFO reply then shows the empty view. A missing message or any other
            // type leaves the screen as it was.
            Message msg = result.getMessage();
            if (null != msg)
            {
                if ("success".equals(msg.getType()))
                {
                    getCartDataReq();
                    updatePrdNum();
                }
            }
        }

        // This is the reply to autoLoginReq, sent when checkout was tapped while logged out.
        if (HttpTag.SMS_LOGIN.equals(tag))
        {
            if (result.getData() instanceof UserInfo)
            {
                UserInfo user = (UserInfo) result.getData();
                // The avatar and display name go to SpInfo, and the id, credentials, name and
                // avatar go to SessionData for later login checks.
                SpInfo spInfo = new SpInfo(getActivity());
                spInfo.put("url_head_portrait", user.getAvatar() + "");
                spInfo.put("username", user.getName() + "");
                SessionData.get().setVal("user_id", user.getId() + "");
                SessionData.get().setVal("phone_number", user.getUsername() + "");
                SessionData.get().setVal("password", user.getPassword() + "");
                SessionData.get().setVal("acc_name", user.getName() + "");
                SessionData.get().setVal("head_portrait", user.getAvatar() + "");
                // Profile, this cart and the count are all told to refresh before checkout opens;
                // the cart broadcast reaches this fragment's own receiver and sets needRefresh.
                sendRefreshBroadcast();
                go(CheckOutActivity.class);
            }
            else
            {
                // A failed automatic login clears the stored credentials, so the next autoLogin
                // finds them empty and goes straight to the login screen instead of retrying.
                SessionData.get().setVal("user_id", "");
                SessionData.get().setVal("phone_number", "");
                SessionData.get().setVal("password", "");
                SessionData.get().setVal("push_status", true);
                SessionData.get().setVal("phone_number", "");
                SessionData.get().setVal("acc_name", "");
                SessionData.get().setVal("head_portrait", "");

                Intent intent = new Intent(E0_ProfileFragment.ACTION_USER_LOGIN_OUT);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                Intent profileIntent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileIntent);
                Intent loginIntent = new Intent(getActivity(), Login.class);
                // With CLEAR_TOP, if Login is already in the task, the activities above it are
                // closed and Login comes forward instead of a second copy being started.
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }
        }
    }

    // ---- 发送更新个人信息的广播: --------------------------------------------

    private void sendRefreshBroadcast()
    {
        Intent profileIntent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(profileIntent);

        Intent shoppingCartIntent = new Intent(ACTION_CART_LIST_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(shoppingCartIntent);

        Intent cartNumIntent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(cartNumIntent);
    }

    @Override public void loadFail(HttpTag tag, String url, String msg)
    {
        // Failures only reach the base handling, and no view is changed here, so the screen keeps
        // its last state.
        super.loadFail(tag, url, msg);
    }

    // ---- AutoLogin: --------------------------------------------------------

    /**
     * 自动登录
     */
    private void autoLogin()
    {
        // onClick already checked this, but the check is repeated so the method is correct on its
        // own.
        if (!SessionUtil.loginCheck())
        {
            // These are the phone number and password saved by an earlier login; the password is
            // sent as the enPassword parameter.
            String account = (String) SessionData.get().getVal("phone_number");
            String pwd = (String) SessionData.get().getVal("password");
            // If both values are present, a login request is sent; if either is empty, for example
            // after a failed automatic login cleared them, the login screen opens.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd))
            {
                autoLoginReq(account, pwd);
            }
            else
            {
                Intent intent = new Intent(getActivity(), Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * 自动登录接口请求
     */
    private void autoLoginReq(String account, String pwd)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("username", account);
        map.put("enPassword", pwd);
        // The reply is tagged SMS_LOGIN; on success loadComplete opens checkout.
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", map);
    }

    // ---- Methods - Clicks: -------------------------------------------------

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.txt_empty:
            // Covers three cases: no adapter yet, a null list or an empty list. All three count as
            // an empty cart and show only an information dialog.
            if (null == mAdapter || null == mAdapter.getCartItems() || mAdapter.getCartItems().size() == 0)
            {
                showConfirmDialog(false, "", getString(R.string.curr_shopping_cart_empty), getString(R.string.dialog_ensure), null);
            }
            else
            {
                showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), getString(R.string.tip_empty_shopping_cart), new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The dialog closes on either button, but only the positive button sends
                        // the clear request.
                        if (DialogInterface.BUTTON_POSITIVE == which)
                        {
                            emptyCartItemReq();
                        }
                    }
                });
            }
            break;
        case R.id.submit:
            // A logged-in user goes straight to checkout; otherwise autoLogin runs, and its
            // successful reply opens checkout from loadComplete.
            if (!SessionUtil.loginCheck())
            {
                autoLogin();
            }
            else
            {
                go(CheckOutActivity.class);
            }
            break;
        default:
            break;
        }
    }

    // ---- Methods - Extras: -------------------------------------------------

    @Override public void onDestroy()
    {
        super.onDestroy();
        if (mRefreshReceiver != null)
        {
            // This matches the registration in onCreate, so the receiver does not outlive the
            // fragment.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRefreshReceiver);
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        // Handles a refresh that arrived while the fragment was paused, then clears the flag so
        // one broadcast causes one reload.
        if (needRefresh)
        {
            getCartDataReq();
            updatePrdNum();
            needRefresh = false;
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override public void onDetach()
    {
        super.onDetach();
    }

    @Override public void onStart()
    {
        super.onStart();
    }

    @Override public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // This also runs when fragments are shown or hidden without a pause, as in a tab host. It
        // runs on hide as well as show, so a stale cart can reload even while hidden.
        if (needRefresh)
        {
            getCartDataReq();
            updatePrdNum();
            needRefresh = false;
        }
    }

    // ---- BaseAdapter: ------------------------------------------------------

    class ShoppingCartAdapter extends BaseAdapter
    {
        /**
         * This list is replaced as a whole by setCartItems and never edited in place; every caller
         * passes a non-empty list.
         */
        private List<CartItem> cartItems;

        public ShoppingCartAdapter(List<CartItem> cartItems)
        {
            this.cartItems = cartItems;
        }

        @Override public int getCount()
        {
            // Assumes cartItems is not null; the constructor and setCartItems are only reached
            // from branches that checked the list is non-empty.
            return cartItems.size();
        }

        @Override public Object getItem(int position)
        {
            // Rows do not go through getItem or getItemId; getView reads cartItems by position
            // directly.
            return null;
        }

        @Override public long getItemId(int position)
        {
            return 0;
        }

        // ----- 更新购物车请求: --------------------------------------------------

        private void updateCartReq(String cartItemId, String quantity)
        {
            // The quantity is sent as a decimal string, already changed by one from the shown
            // value.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", cartItemId);
            params.put("quantity", quantity);
            updateCartLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTag.CART_UPDATE, "cart/edit.jhtml", params);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder viewHolder;
            // The row holder is stored as the view's tag, so a recycled row reuses its bound
            // widgets instead of looking them up again.
            if (convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_shop_cart, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Product product = cartItems.get(position).getProduct();
            // With a null product, the image and name are left as the recycled view last showed
            // them.
            if (product != null)
            {
                imgLoader.displayImage(product.getImage(), viewHolder.imgFruit, GBShopApp.options);
                viewHolder.txtFruitName.setText(product.getFullName());
            }
            viewHolder.txtAmount.setText(cartItems.get(position).getPrice() + "");

            // A new listener is created on every bind. It captures this row's holder and position,
            // and it reads numberEdit only when clicked, so it acts on the quantity shown at that
            // moment.
            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    String number = viewHolder.numberEdit.getText().toString();
                    switch (v.getId())
                    {
                    case R.id.img_delete:
                        showYesNoDialog(false, "", C0_ShoppingCartFragment.this.getString(R.string.dialog_ensure), C0_ShoppingCartFragment.this.getString(R.string.dialog_cancel), "确定删除该水果吗？", new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                if (DialogInterface.BUTTON_POSITIVE == which)
                                {
                                    deleteCartItemReq(cartItems.get(position).getId() + "");
                                }
                            }
                        });
                        break;
                    case R.id.img_minus:
                        // For example, "3" becomes "2" and quantity 2 is sent; at "1" or with
                        // empty text nothing happens, so the minus button cannot push the quantity
                        // below 1.
                        if (!TextUtils.isEmpty(number) && Long.parseLong(number) > 1)
                        {
                            viewHolder.numberEdit.setText(Long.parseLong(number) - 1 + "");
                            updateCartReq(cartItems.get(position).getId() + "", (Long.parseLong(number) - 1) + "");
                        }
                        break;
                    case R.id.img_plus:
                        // Plus has no upper limit: "3" becomes "4" and quantity 4 is sent; empty
                        // text is ignored.
                        if (!TextUtils.isEmpty(number))
                        {
                            viewHolder.numberEdit.setText(Long.parseLong(number) + 1 + "");
                            updateCartReq(cartItems.get(position).getId() + "", (Long.parseLong(number) + 1) + "");
                        }
                        break;
                    default:
                        break;
                    }
                }
            };

            viewHolder.imgMinus.setOnClickListener(clickListener);
            viewHolder.imgPlus.setOnClickListener(clickListener);
            viewHolder.imgDelete.setOnClickListener(clickListener);
            // The quantity is set from the item on every bind, which overwrites any text left in a
            // recycled row.
            viewHolder.numberEdit.setText(cartItems.get(position).getQuantity() + "");
            // Tapping the row body opens product detail with the product id as a string extra; a
            // row with a null product does nothing.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    if (product != null)
                    {
                        Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                        intent.putExtra("id", product.getId() + "");
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        public List<CartItem> getCartItems()
        {
            return cartItems;
        }

        public void setCartItems(List<CartItem> cartItems)
        {
            this.cartItems = cartItems;
        }
    }

    /**
     * Holds one row's widgets; the adapter creates it once per new row view and keeps it in that
     * view's tag.
     */
    class ViewHolder
    {
        @InjectView(R.id.img_fruit)
        WebImageView imgFruit;// 水果头像

        @InjectView(R.id.img_delete)
        ImageView imgDelete; // 删除按钮

        @InjectView(R.id.edit_number)
        EditText numberEdit; // 数量

        @InjectView(R.id.img_plus)
        ImageView imgPlus; // 加号按钮

        @InjectView(R.id.img_minus)
        ImageView imgMinus; // 减号按钮

        @InjectView(R.id.txt_fruit_name)
        TextView txtFruitName; // 水果名称

        @InjectView(R.id.txt_amount)
        TextView txtAmount; // 金额

        public ViewHolder(View view)
        {
            ButterKnife.inject(this, view);
        }
    }
}
