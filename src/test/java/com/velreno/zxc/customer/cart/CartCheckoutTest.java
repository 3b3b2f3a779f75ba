/*
 * Exercises the cart tab, checkout and the booking date under Robolectric with ShopServerRule,
 * following worked prices through the screens. Static helpers log in, add cart items and find
 * started activities, and PaymentTest reuses logIn, touch and waitStarted. The asserted totals
 * follow from product 1 at 12.8 and product 3 at 9.9: two of product 1 and one of product 3 make
 * 35.5. Checkout amounts step through freight, self pickup, a coupon, the balance and back to home
 * delivery. Each step waits for the displayed amount before the next change is made.
 */
package com.velreno.zxc.customer.cart;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.C2_PaymentActivity;
import com.velreno.zxc.customer.activity.CheckOutActivity;
import com.velreno.zxc.customer.activity.CouponsActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;
import com.velreno.zxc.customer.util.SessionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The cart tab and checkout against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {
    @Rule public ShopServerRule shop = new ShopServerRule();

    /** Logs the seed member in through the app's own login call, as GBShopMainActivity.autoLogin does. */
    static void logIn() {
        Map<String, Object> m = new HashMap<>();
        m.put("username", "13800000000");
        m.put("enPassword", "123456");
        // The callback stores the returned member id in SessionData as user_id. Afterwards the
        // method blocks until SessionUtil.loginCheck passes, so callers get a logged-in session.
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            @Override public void loadComplete(HttpTag tag, int retCode, String url, ResObj res) {
                SessionData.get().setVal("user_id", ((UserInfo) res.getData()).getId() + "");
            }
            @Override public void loadFail(HttpTag tag, String url, String msg) { }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", m);
        waitFor(SessionUtil::loginCheck);
    }

    /** Adds to the cart the way the product screens do: cart/add.jhtml with the session cookie. */
    static void addToCart(int productId, int quantity) {
        // A fresh model is made on each call, and the wait ends once that model's goods_num rises
        // above zero.
        ShoppingcartModel cart = new ShoppingcartModel(RuntimeEnvironment.getApplication());
        cart.fetchCart_add(productId, quantity);
        waitFor(() -> cart.goods_num > 0);
    }

    static void touch(View v) {
        // Sends a single ACTION_UP at (0, 0) through dispatchTouchEvent, so the event reaches any
        // OnTouchListener, which performClick would bypass.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a, Class<?> cls) {
        Intent i;
        // Drains the started-activity queue in order until an intent targets cls. Non-matching
        // intents are consumed along the way, and an empty queue fails the test.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void cartTabEditsDeletesChecksOutAndClears() {
        // Two of product 1 at 12.8 and one of product 3 at 9.9 give 25.6 + 9.9 = 35.5.
        addToCart(1, 2);
        addToCart(3, 1);
        GBShopMainActivity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_cart).performClick();
        // The list only exists once the cart tab is shown, so the test polls both for its presence
        // and for its two rows.
        waitFor(() -> main.findViewById(R.id.list_prd) != null && ((ListView) main.findViewById(R.id.list_prd)).getCount() == 2);
        ListView list = main.findViewById(R.id.list_prd);
        assertEquals("￥ 35.5", text(main, R.id.txt_total_amount));

        // populateItems lays out the rows so that getChildAt can return them.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.img_plus).performClick();
        // One more of product 1 gives 35.5 + 12.8 = 48.3.
        waitFor(() -> text(main, R.id.txt_total_amount).equals("￥ 48.3"));

        list.getChildAt(1).findViewById(R.id.img_delete).performClick();
        // Confirming the delete removes product 3, leaving 3 × 12.8 = 38.4.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 1 && text(main, R.id.txt_total_amount).equals("￥ 38.4"));

        // Logged out with no stored account: submit asks to log in.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // The empty loop above drains earlier starts, so started() only sees what this click
        // opens.
        main.findViewById(R.id.submit).performClick();
        started(main, Login.class);

        // With the stored account, submit logs in first and then opens the checkout.
        SessionData.get().setVal("phone_number", "13800000000");
        SessionData.get().setVal("password", "123456");
        main.findViewById(R.id.submit).performClick();
        // Submit first logs in with the stored phone and password, then opens checkout. The login
        // has to complete before the start is looked for.
        waitFor(() -> SessionUtil.loginCheck());
        started(main, CheckOutActivity.class);

        // Emptying the cart goes through a confirmation dialog. The test ends once the empty-cart
        // layout becomes visible.
        main.findViewById(R.id.txt_empty).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.findViewById(R.id.layout_cart_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkoutRecalculatesAndCreatesTheOrder() {
        logIn();
        addToCart(1, 3);
        CheckOutActivity co = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        // Three of product 1 at 12.8 make 38.4, and the 5.0 freight shown as +￥5.0 brings the
        // amount to 43.4.
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 43.4"));
        assertEquals("测试用户", text(co, R.id.txt_receiver_name));
        assertEquals("+￥5.0", text(co, R.id.txt_freight));

        // Self pickup drops the freight, so the amount returns to 38.4.
        co.findViewById(R.id.rb_self_get).performClick();
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 38.4"));

        // The coupon row is touched, and the started CouponsActivity is answered with coupon
        // NEW10, which takes 10 off: 28.4.
        touch(co.findViewById(R.id.operate_select_coupon));
        Intent pick = started(co, CouponsActivity.class);
        shadowOf(co).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("coupon_code", "NEW10"));
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 28.4"));

        touch(co.findViewById(R.id.operate_use_balance));
        // The balance covers the whole 28.4, so the amount reaches 0.0 and the balance line shows
        // -￥28.4.
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 0.0"));
        assertEquals("-￥28.4", text(co, R.id.txt_balance));
        touch(co.findViewById(R.id.operate_use_balance));
        // Each change asks the server again; the next one waits for this reply, so that a late
        // reply can't overwrite the newer amount.
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 28.4"));
        // Home delivery adds the freight back: 28.4 + 5.0 = 33.4.
        co.findViewById(R.id.rb_home_delivery).performClick();
        waitFor(() -> text(co, R.id.txt_amount).equals("￥ 33.4"));

        co.findViewById(R.id.btn_submit).performClick();
        // Submitting creates the order and opens payment. The started intent carries the order sn
        // and the 33.4 total.
        Intent pay = waitStarted(co, C2_PaymentActivity.class);
        assertTrue(pay.getStringExtra("sn").length() > 8);
        assertEquals(33.4, pay.getDoubleExtra("total_amount", 0), 0);
        // The cart is emptied by the order.
        ShoppingcartModel cart = new ShoppingcartModel(RuntimeEnvironment.getApplication());
        // Set to -1 first so the wait can't pass on a value left over from before. Only a fresh
        // reply reporting 0 ends it.
        cart.goods_num = -1;
        cart.fetchGoods_num();
        waitFor(() -> cart.goods_num == 0);
    }

    @Test
    public void bookingOrderNeedsADateInTheWindow() {
        logIn();
        // Product 6 makes checkout show the booking section.
        addToCart(6, 1);
        CheckOutActivity co = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        waitFor(() -> co.findViewById(R.id.layout_book).getVisibility() == View.VISIBLE);
        // Today is before the window, which starts tomorrow.
        co.findViewById(R.id.btn_submit).performClick();
        // The refusal comes as an alert whose message is the tip_select_book_time string.
        assertEquals(co.getString(R.string.tip_select_book_time),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        co.findViewById(R.id.layout_day).performClick();
        // Idling lets the date dialog opened by the click be shown before pickDayAfterTomorrow
        // reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickDayAfterTomorrow(co);

        // With a day inside the window chosen, submit now reaches payment.
        co.findViewById(R.id.btn_submit).performClick();
        waitStarted(co, C2_PaymentActivity.class);
    }

    /** Picks the day after tomorrow in the open date dialog; the screen shows that day. */
    static void pickDayAfterTomorrow(Activity co) {
        // The latest dialog must be the DatePickerDialog opened by layout_day; any other dialog
        // fails the cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends. MONTH stays zero-based, which is what
        // updateDate expects.
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handling reach the screen before txt_day is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "", text(co, R.id.txt_day));
    }

    static Intent waitStarted(Activity a, Class<?> cls) {
        // A one-element array lets the lambda hand the intent out. Each poll takes the next
        // started intent and drops intents for other classes.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void cartRowShownAgainKeepsTheEditedQuantity() {
        // Two of product 1 at 12.8 give 25.6.
        addToCart(1, 2);
        GBShopMainActivity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_cart).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.list_prd);
        waitFor(() -> list.getCount() == 1);
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.img_plus).performClick();
        // One more gives 3 × 12.8 = 38.4.
        waitFor(() -> text(main, R.id.txt_total_amount).equals("￥ 38.4"));
        // The row scrolled away and back is built again from the adapter's items.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3", ((TextView) row.findViewById(R.id.edit_number)).getText().toString());
        // Plus on the rebuilt row must start from 3, giving 4 × 12.8 = 51.2.
        row.findViewById(R.id.img_plus).performClick();
        waitFor(() -> text(main, R.id.txt_total_amount).equals("￥ 51.2"));
    }

    @Test
    public void dateDialogSurvivesTheScreenBeingRebuilt() {
        logIn();
        addToCart(6, 1);
        ActivityController<CheckOutActivity> c = Robolectric.buildActivity(CheckOutActivity.class).setup();
        waitFor(() -> c.get().findViewById(R.id.layout_book).getVisibility() == View.VISIBLE);
        c.get().findViewById(R.id.layout_day).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity. The date dialog is then expected to be
        // showing again and to update the new instance's txt_day.
        CheckOutActivity co = c.recreate().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickDayAfterTomorrow(co);
    }
}
