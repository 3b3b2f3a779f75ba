/*
 * Drives the payment screen, the balance history and recharge under Robolectric. The Alipay and
 * WeChat answers are set per test through PayTask.setNextResultStatus and
 * WXAPIFactory.setNextPayErrCode. weChatAnswer carries a WeChat reply through WXPayEntryActivity
 * and returns its dialog text. texts flattens a view tree's text for contains checks, and plugins
 * waits for the two payment rows, Alipay at 0 and WeChat at 1. A paying screen is expected to
 * finish only after a paid answer.
 */
package com.velreno.zxc.customer.cart;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static com.velreno.zxc.customer.cart.CartCheckoutTest.logIn;
import static com.velreno.zxc.customer.cart.CartCheckoutTest.touch;
import static com.velreno.zxc.customer.cart.CartCheckoutTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.BalanceDetail;
import com.velreno.zxc.customer.activity.C2_PaymentActivity;
import com.velreno.zxc.customer.activity.OrderDetailActivity;
import com.velreno.zxc.customer.activity.RechargeActivity;
import com.velreno.zxc.customer.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Payment, recharge and balance history against the server stand-in and the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @Rule public ShopServerRule shop = new ShopServerRule();

    static String texts(View v) {
        // Walks the tree depth first. Each TextView, Buttons included, gives its text followed by
        // "|", and other leaves give nothing, so a row showing a label and -50.0 reads
        // "label|-50.0|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Lets the WeChat stand-in's answer reach WXPayEntryActivity, reads its dialog and confirms it. */
    static String weChatAnswer(Activity payer) {
        // Waits for the WeChat reply's start, then builds WXPayEntryActivity from that intent as
        // the system would.
        Intent answer = waitStarted(payer, WXPayEntryActivity.class);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        String said = texts(d.getWindow().getDecorView());
        // Confirming with yes must finish the entry screen. Idling afterwards lets whatever
        // follows reach the paying screen.
        d.findViewById(R.id.yes).performClick();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        return said;
    }

    static ListView plugins(Activity a) {
        ListView list = a.findViewById(R.id.lv_pay_method);
        // Both payment rows must be in the adapter before any row is clicked by position.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void orderPaymentStaysUnpaidUntilAStandInAnswersPaid() throws Exception {
        logIn();
        // The screen is opened as checkout would open it, with the order sn and total_amount. It
        // shows the amount as "￥ 30.5".
        Intent in = new Intent(RuntimeEnvironment.getApplication(), C2_PaymentActivity.class)
                .putExtra("sn", "10000001").putExtra("total_amount", 30.5);
        C2_PaymentActivity c2 = Robolectric.buildActivity(C2_PaymentActivity.class, in).setup().get();
        ListView list = plugins(c2);
        assertEquals("￥ 30.5", ((TextView) c2.findViewById(R.id.tv_pay_amount)).getText().toString());

        // WeChat (row 1) answers unpaid: its screen says so and the payment screen stays.
        list.performItemClick(null, 1, 0);
        assertTrue(weChatAnswer(c2).contains(c2.getString(R.string.pay_cancel)));
        assertFalse(c2.isFinishing());

        // Alipay (row 0) answers unpaid: the order can still be paid.
        list.performItemClick(null, 0, 0);
        // About a second of idling in 20 ms steps gives the Alipay answer time to come back.
        // Afterwards no activity may have started and the screen must still be open.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(shadowOf(c2).getNextStartedActivity());
        assertFalse(c2.isFinishing());

        // The next Alipay answer carries status 9000. With it the screen opens the order detail
        // for the same sn and finishes.
        PayTask.setNextResultStatus("9000");
        list.performItemClick(null, 0, 0);
        Intent detail = waitStarted(c2, OrderDetailActivity.class);
        assertEquals("10000001", detail.getStringExtra("sn"));
        assertTrue(c2.isFinishing());
    }

    @Test
    public void balanceHistoryOpensRechargeThatPaysThroughWeChat() {
        logIn();
        BalanceDetail bd = Robolectric.buildActivity(BalanceDetail.class).setup().get();
        ListView history = bd.findViewById(R.id.list_balance_item);
        // Four history rows. populateItems creates the row views so texts can read them.
        waitFor(() -> history.getAdapter() != null && history.getAdapter().getCount() == 4);
        shadowOf(history).populateItems();
        String rows = texts(history);
        // The bars around -50.0 make it match only as a whole field after another field, not as
        // the tail of a longer value.
        assertTrue(rows, rows.contains(bd.getString(R.string.member_payment) + "|") && rows.contains("|-50.0|"));
        assertTrue(rows, rows.contains(bd.getString(R.string.member_recharge) + "|") && rows.contains("|+150.0|"));

        // touch reaches the recharge view's touch handling; the started intent is then used to
        // open RechargeActivity.
        touch(bd.findViewById(R.id.txt_recharge));
        Intent open = shadowOf(bd).getNextStartedActivity();
        RechargeActivity rc = Robolectric.buildActivity(RechargeActivity.class, open).setup().get();
        ListView list = plugins(rc);
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(rc).getNextStartedActivity()); // no amount typed: nothing is asked

        ((TextView) rc.findViewById(R.id.edit_amount)).setText("50");
        // With 50 typed, WeChat is now asked. This first answer is unpaid: the dialog says
        // pay_cancel and the screen stays open.
        list.performItemClick(null, 1, 0);
        assertTrue(weChatAnswer(rc).contains(rc.getString(R.string.pay_cancel)));
        assertFalse(rc.isFinishing());

        // Error code 0 on the next answer gives pay_success, after which recharge finishes.
        WXAPIFactory.setNextPayErrCode(0);
        list.performItemClick(null, 1, 0);
        assertTrue(weChatAnswer(rc).contains(rc.getString(R.string.pay_success)));
        assertTrue(rc.isFinishing());
    }
}
