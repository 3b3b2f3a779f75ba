package com.velreno.zxc.customer.order;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.C2_PaymentActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.GoodsEvaluationActivity;
import com.velreno.zxc.customer.activity.OrderDetailActivity;
import com.velreno.zxc.customer.activity.OrderListActivity;
import com.velreno.zxc.customer.activity.PublishEvaluationActivity;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/** Orders end to end: the list by status, the detail, and a review of a completed order. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Provides the shop server every screen calls; publishBeforeTheItemsLoadedDoesNothing stops it
     * partway through.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Logs the seed member in through the app's own login call, as GBShopMainActivity.autoLogin does. */
    private static void logIn() {
        // The flag is set on both success and failure, so waitFor ends either way. The member id
        // is stored only when the login succeeds.
        final boolean[] done = {false};
        Map<String, Object> data = new HashMap<>();
        data.put("username", "13800000000");
        data.put("enPassword", "123456");
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            public void loadComplete(HttpTag tag, int retCode, String url, ResObj resObj) {
                // The reply's data is taken to be a UserInfo, and its numeric id is stored as a
                // string; appending "" performs the conversion.
                SessionData.get().setVal("user_id", ((UserInfo) resObj.getData()).getId() + "");
                done[0] = true;
            }
            public void loadFail(HttpTag tag, String url, String retMsg) { done[0] = true; }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", data);
        waitFor(() -> done[0]);
    }

    /** Opens the order list from the profile tab's row, as the user does. */
    private static OrderListActivity listFromProfile(int rowId) {
        // Opens the main screen and switches to its account tab, then clicks the given order row
        // there. The intent that click starts opens the list, so the test covers the extras the
        // profile row sends.
        GBShopMainActivity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_account).performClick();
        // The row is only looked up once the account tab's layout contains it.
        waitFor(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /**
     * A null type leaves out the order_type extra, which gives the list of all orders; the first
     * test sees 6 rows that way.
     */
    private static OrderListActivity list(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        if (type != null) intent.putExtra("order_type", type);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    private static ListAdapter rows(Activity a) {
        return rows(a, R.id.order_list);
    }

    /** The rows' adapter inside the list's header and footer. */
    private static ListAdapter rows(Activity a, int list) {
        // Returns the data adapter inside the list's header and footer wrapper, so the loading
        // footer is not counted as an order.
        ListAdapter ad = ((ListView) a.findViewById(list)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /**
     * Inflates a new view for item i on each call, with no convertView, so clicks act on the
     * adapter's current item at that position.
     */
    private static View row(Activity a, int i) {
        return rows(a).getView(i, null, (ListView) a.findViewById(R.id.order_list));
    }

    /**
     * Scans the rows for the first whose order-number text contains sn, and returns null when none
     * matches.
     */
    private static View rowOf(Activity a, String sn) {
        for (int i = 0; i < rows(a).getCount(); i++) {
            View r = row(a, i);
            if (text(r, R.id.txt_order_no).contains(sn)) return r;
        }
        return null;
    }

    private static OrderDetailActivity detail(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("sn", sn);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The detail counts as loaded once its order-number label shows exactly sn.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.txt_order_no).equals(sn));
        return a;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then "确定" on the dialog it asks with. */
    private static void confirm(View v) {
        v.performClick();
        positive();
    }

    private static void positive() {
        // Idling the main looper runs the work that the click posts, so callers can check its
        // effects straight after.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The amount the payment screen that the intent opens shows, as "￥12.3". */
    private static String payAmount(Intent pay) {
        C2_PaymentActivity c2 = Robolectric.buildActivity(C2_PaymentActivity.class, pay).setup().get();
        // Spaces are stripped so that a label such as "￥ 12.3" compares equal to "￥12.3".
        return text(c2.getWindow().getDecorView(), R.id.tv_pay_amount).replace(" ", "");
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, reads the text of a custom TextView when the
        // toast has one, and otherwise returns the shadow's recorded text.
        return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void orderListPaysCancelsDeletesAndConfirmsReceipt() {
        logIn();
        OrderListActivity unpaid = listFromProfile(R.id.layout_unpaid);
        waitFor(() -> rows(unpaid) != null);
        assertEquals("待付款", ((TextView) unpaid.findViewById(R.id.txt_title)).getText().toString());
        assertEquals(1, rows(unpaid).getCount());
        View r = row(unpaid, 0);
        assertTrue(text(r, R.id.txt_order_no).contains("10000001"));
        r.findViewById(R.id.btn_pay).performClick();
        Intent pay = shadowOf(unpaid).getNextStartedActivity();
        assertEquals(C2_PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("10000001", pay.getStringExtra("sn"));
        // The payment screen asks for what the detail says is still due (10.5 is paid already).
        String due = text(detail("10000001").getWindow().getDecorView(), R.id.txt_real_pay);
        // Both screens must show the same amount still due for order 10000001.
        assertEquals(due, payAmount(pay));

        confirm(row(unpaid, 0).findViewById(R.id.btn_cancel));
        waitFor(() -> rows(unpaid).getCount() == 0);

        // All orders: the cancelled one now offers delete, and deleting takes it off the server.
        OrderListActivity all = list(null);
        waitFor(() -> rows(all) != null);
        // The list of all orders holds 6 orders, and the one just cancelled comes first, with
        // delete shown in place of pay.
        assertEquals(6, rows(all).getCount());
        View cancelled = row(all, 0);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, cancelled.findViewById(R.id.btn_pay).getVisibility());
        confirm(cancelled.findViewById(R.id.img_delete));
        waitFor(() -> rows(all).getCount() == 5);

        OrderListActivity shipped = list("shipped");
        waitFor(() -> rows(shipped) != null);
        View s = row(shipped, 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_recv_confirm).getVisibility());
        confirm(s.findViewById(R.id.btn_recv_confirm));
        // After confirming receipt of its only order, the shipped list shows its empty layout.
        waitFor(() -> shipped.findViewById(R.id.layout_order_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderDetailShowsTheOrderDialsAfterAskingAndConfirmsReceipt() {
        logIn();
        OrderDetailActivity booked = detail("10000005");
        View v = booked.getWindow().getDecorView();
        assertEquals("到店自提", text(v, R.id.txt_delivery_way));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_book_time).getVisibility());
        assertFalse(text(v, R.id.txt_booking_time).isEmpty());
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.list_order_item)).getChildCount());
        assertTrue(text(v, R.id.txt_real_pay).startsWith("￥"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_cancel).getVisibility());
        String phone = text(v, R.id.txt_agent_shop_phone);
        assertFalse(phone.isEmpty());
        // Tapping the phone number only asks first: nothing starts before an answer, and the
        // negative button starts nothing.
        v.findViewById(R.id.txt_agent_shop_phone).performClick();
        assertNull(shadowOf(booked).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(booked).getNextStartedActivity());
        v.findViewById(R.id.txt_agent_shop_phone).performClick();
        positive();
        Intent dial = shadowOf(booked).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The positive answer starts ACTION_DIAL with a tel: URI built from the shown number.
        assertEquals("tel:" + phone, dial.getDataString());

        OrderDetailActivity unpaid = detail("10000001");
        String due = text(unpaid.getWindow().getDecorView(), R.id.txt_real_pay);
        unpaid.findViewById(R.id.btn_pay).performClick();
        assertEquals(due, payAmount(shadowOf(unpaid).getNextStartedActivity()));

        OrderDetailActivity shipped = detail("10000003");
        View s = shipped.getWindow().getDecorView();
        assertEquals(View.VISIBLE, s.findViewById(R.id.btn_recv_confirm).getVisibility());
        confirm(s.findViewById(R.id.btn_recv_confirm));
        // Confirming receipt closes the detail; a fresh detail of the same order then offers a
        // review in place of the confirm button.
        waitFor(shipped::isFinishing);
        View done = detail("10000003").getWindow().getDecorView();
        assertEquals(View.VISIBLE, done.findViewById(R.id.btn_comment).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.btn_recv_confirm).getVisibility());
    }

    @Test
    public void reviewOfACompletedOrderReachesTheProductsReviews() {
        logIn();
        OrderListActivity all = list(null);
        waitFor(() -> rows(all) != null);
        rowOf(all, "10000004").findViewById(R.id.btn_review).performClick();
        // The review screen is started for a result, with the order number in the
        // order_id_evaluation extra.
        Intent intent = shadowOf(all).getNextStartedActivityForResult().intent;
        assertEquals("10000004", intent.getStringExtra("order_id_evaluation"));
        PublishEvaluationActivity review = Robolectric.buildActivity(PublishEvaluationActivity.class, intent).setup().get();
        ListView items = review.findViewById(R.id.evaluation_list);
        waitFor(() -> items.getChildCount() == 2);

        // A row without text stops the whole review.
        review.findViewById(R.id.btn_publish).performClick();
        assertEquals("请给商品打分评价,谢谢!", toast());
        for (int i = 0; i < 2; i++) {
            ((RatingBar) items.getChildAt(i).findViewById(R.id.score_goods_evaluation)).setRating(4);
            ((EditText) items.getChildAt(i).findViewById(R.id.edit_evaluation)).setText("很新鲜 " + i);
        }
        review.findViewById(R.id.btn_publish).performClick();
        // ProgressDialog is itself an AlertDialog, so the wait skips the upload's progress dialog
        // and stops at the dialog that follows it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        positive();
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());

        // The result is delivered by hand; the list then reloads and hides the review button of
        // order 10000004.
        shadowOf(all).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor(() -> rowOf(all, "10000004").findViewById(R.id.btn_review).getVisibility() == View.GONE);

        Intent product = new Intent(RuntimeEnvironment.getApplication(), GoodsEvaluationActivity.class).putExtra("product_id", "5");
        GoodsEvaluationActivity reviews = Robolectric.buildActivity(GoodsEvaluationActivity.class, product).setup().get();
        waitFor(() -> rows(reviews, R.id.list_evaluation) != null);
        View first = rows(reviews, R.id.list_evaluation).getView(0, null, reviews.findViewById(R.id.list_evaluation));
        // The first review on product 5 is the text given to row 0.
        assertEquals("很新鲜 0", text(first, R.id.tv_evaluation_content));
    }

    @Test
    public void serverRefusesWhatTheOrdersStateForbids() {
        logIn();
        // A paid booking cannot be cancelled: the server says so and the row stays.
        OrderListActivity booked = list("booking");
        waitFor(() -> rows(booked) != null);
        confirm(row(booked, 0).findViewById(R.id.btn_cancel));
        // The cancel request goes through the dialog, but the server refuses it, so the refusal
        // toast appears and the row remains.
        waitFor(() -> "该订单不能取消".equals(toast()));
        assertEquals(1, rows(booked).getCount());

        // A reviewed order cannot be reviewed again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishEvaluationActivity.class)
                .putExtra("order_id_evaluation", "10000006");
        PublishEvaluationActivity review = Robolectric.buildActivity(PublishEvaluationActivity.class, intent).setup().get();
        ListView items = review.findViewById(R.id.evaluation_list);
        waitFor(() -> items.getChildCount() == 1);
        ((RatingBar) items.getChildAt(0).findViewById(R.id.score_goods_evaluation)).setRating(5);
        ((EditText) items.getChildAt(0).findViewById(R.id.edit_evaluation)).setText("再评一次");
        review.findViewById(R.id.btn_publish).performClick();
        // Publishing a second review of an already reviewed order only shows the server's toast,
        // and the screen stays open.
        waitFor(() -> "该订单已评价".equals(toast()));
        assertFalse(review.isFinishing());
    }

    /** Sends one request with the session, as the app's screens do, and waits for its reply. */
    private static ResObj call(String url, Map<String, Object> params) {
        final ResObj[] got = new ResObj[1];
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            public void loadComplete(HttpTag tag, int retCode, String u, ResObj r) { got[0] = r; }
            public void loadFail(HttpTag tag, String u, String msg) { got[0] = new ResObj(); }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.ORDER_CANCLE, url, params);
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Eleven orders: a pull up brings page 2 and ends loading; a receipt confirmed then reloads from page 1. */
    @Test
    public void secondPageEndsLoadingAndAConfirmedReceiptReloadsFromPageOne() {
        logIn();
        // Each pass adds product 1 to the cart, reads the cart token, and creates an order with
        // it. The five new orders join the 6 seeded ones, for 11 in all.
        for (int i = 0; i < 5; i++) {
            // Map.of builds an immutable map; copying it into a HashMap gives the mutable
            // Map<String, Object> that the loader takes.
            call("cart/add.jhtml", new HashMap<>(Map.of("id", "1", "quantity", "1")));
            Object token = ((Map<?, ?>) call("member/order/info.jhtml", new HashMap<>()).getData()).get("cartToken");
            call("member/order/create.jhtml", new HashMap<>(Map.of("cartToken", token, "shippingMethodId", "4",
                    "paymentMethodId", "1", "receiverId", "101")));
        }
        OrderListActivity all = list(null);
        waitFor(() -> rows(all) != null);
        assertEquals(10, rows(all).getCount());
        ListView lv = all.findViewById(R.id.order_list);
        // Scrolling to the last position, the footer, triggers the load of page 2, which adds the
        // eleventh order.
        lv.smoothScrollToPosition(lv.getCount() - 1);
        waitFor(() -> rows(all).getCount() == 11);
        HeaderViewListAdapter ad = (HeaderViewListAdapter) lv.getAdapter();
        // The footer's text returning to "加载更多" shows that the page-2 load has ended.
        assertEquals("加载更多", ((TextView) ((ViewGroup) ad.getView(ad.getCount() - 1, null, lv)).getChildAt(0)).getText().toString());

        confirm(rowOf(all, "10000003").findViewById(R.id.btn_recv_confirm));
        // Confirming receipt reloads from page 1, so the row count drops from 11 back to the page
        // size of 10, and the confirmed order now offers a review.
        waitFor(() -> rows(all).getCount() != 11);
        assertEquals(10, rows(all).getCount());
        assertEquals(View.VISIBLE, rowOf(all, "10000003").findViewById(R.id.btn_review).getVisibility());
    }

    /** Publish tapped when the order's items could not be loaded leaves the review screen as it is. */
    @Test
    public void publishBeforeTheItemsLoadedDoesNothing() {
        logIn();
        shop.server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishEvaluationActivity.class)
                .putExtra("order_id_evaluation", "10000004");
        PublishEvaluationActivity review = Robolectric.buildActivity(PublishEvaluationActivity.class, intent).setup().get();
        // The item load fails on the stopped server, so publish is tapped with no items loaded,
        // and the screen must stay open.
        waitFor(() -> ShadowToast.showedToast("服务器繁忙，请稍后再试"));
        review.findViewById(R.id.btn_publish).performClick();
        assertFalse(review.isFinishing());
    }

    /** Left by back, the order list and an order's detail take their login receivers off the broadcast manager. */
    @Test
    public void closedOrderScreensLeaveNoLoginReceiver() {
        logIn();
        ActivityController<?>[] screens = {Robolectric.buildActivity(OrderListActivity.class).setup(),
                Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("sn", "10000001")).setup()};
        // Reads the manager's own receiver map, not a copy, so the later check sees receivers that
        // were removed after this read.
        Map<?, ?> registered = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        for (ActivityController<?> c : screens) {
            // Each screen keeps its login receiver in mAutoReceiver; it must be registered while
            // the screen is open.
            BroadcastReceiver receiver = ReflectionHelpers.getField(c.get(), "mAutoReceiver");
            assertTrue(registered.containsKey(receiver));
            ((Activity) c.get()).findViewById(R.id.img_back).performClick();
            // Back is followed by the rest of the lifecycle down to destroy, after which the
            // receiver must be gone from the map.
            c.pause().stop().destroy();
            assertFalse(registered.containsKey(receiver));
        }
    }
}
