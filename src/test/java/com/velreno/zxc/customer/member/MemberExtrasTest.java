/*
 * Robolectric tests that drive the member's screens against the local shop server held by
 * ShopServerRule. The @Before method logs in through the app's own BaseDataLoader call and sets
 * the session's user id in the shared SessionData. Each test then builds activities with open(),
 * waits with waitFor for their asynchronous loads, and reads list rows through rows(). It checks
 * the views, the started intents, the dialogs, the toasts and the played sounds that the screens
 * produce. Two tests stop the shared server to exercise failed refreshes, and one starts a new
 * server in its place.
 */
package com.velreno.zxc.customer.member;

import static com.velreno.zxc.customer.ListGestures.drag;
import static com.velreno.zxc.customer.ListGestures.hint;
import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.AddCouponsActivity;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.BalanceDetail;
import com.velreno.zxc.customer.activity.CouponsActivity;
import com.velreno.zxc.customer.activity.HelpActivity;
import com.velreno.zxc.customer.activity.MyConsulationActivity;
import com.velreno.zxc.customer.activity.MyFavoriteActivity;
import com.velreno.zxc.customer.activity.MyYaoqingListActivity;
import com.velreno.zxc.customer.activity.ShakeActivity;
import com.velreno.zxc.customer.activity.SharkResultActivity;
import com.velreno.zxc.customer.activity.WebActivity;
import com.velreno.zxc.customer.activity.YaoqingCodeActivity;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;
import shopserver.ShopServer;

/** Favourites, consultations, coupons, invitations, shake and help of the member. */
@RunWith(RobolectricTestRunner.class)
public class MemberExtrasTest {
    /**
     * Holds the shop server that every screen here talks to; the last two tests stop it, and the
     * final one replaces shop.server with a new instance.
     */
    @Rule public ShopServerRule shop = new ShopServerRule();

    /** Logs in as the seed's member the way GBShopMainActivity.autoLogin does, keeping Login's session values. */
    @Before
    public void logIn() {
        // A one-element array lets the anonymous callback hand its reply out to this method;
        // waitFor polls until the slot is filled.
        final ResObj[] got = new ResObj[1];
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("username", "test");
        p.put("enPassword", "123456");
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            public void loadComplete(HttpTag tag, int retCode, String url, ResObj r) { got[0] = r; }
            // A failed login stores an empty ResObj rather than leaving null, so the wait below
            // ends on failure too instead of spinning.
            public void loadFail(HttpTag tag, String url, String msg) { got[0] = new ResObj(); }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", p);
        waitFor(() -> got[0] != null);
        // The user id is set to "1" directly and is not read from the reply; OrderJobsTest takes
        // it from the returned UserInfo instead.
        SessionData.get().setVal("user_id", "1");
    }

    /**
     * A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
     * unwrapping it makes counts and positions cover data rows only. For example, one header, one
     * footer and 3 items give 5 on the wrapper but 3 here.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible; a null
     * intent is passed as is to buildActivity.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void favouriteMarkedOnProductDetailIsListedOpenedAndDeletedAfterConfirm() {
        B2_ProductDetailActivity b2 = open(B2_ProductDetailActivity.class,
                new Intent().putExtra("id", "3"));
        // The favourite mark is clicked only after the price has loaded, so the product's data is
        // in place when the mark is tapped.
        waitFor(() -> ((TextView) b2.findViewById(R.id.price_value)).getText().length() > 0);
        ImageView mark = b2.findViewById(R.id.top_view_collection);
        mark.performClick();
        // The mark's icon switching to the selected drawable is the only sign that the favourite
        // was stored.
        waitFor(() -> shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.icon_favorite_selected);

        MyFavoriteActivity a = open(MyFavoriteActivity.class, null);
        ListView list = a.findViewById(R.id.favorite_list);
        waitFor(() -> list.getAdapter() != null);
        // After marking product 3, the favourites list holds 3 entries, and product 3 comes first.
        assertEquals(3, rows(list).getCount());
        View first = rows(list).getView(0, null, list);
        assertEquals("库尔勒香梨", text(first, R.id.txt_fruit_name));

        first.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));

        // Answering "no" in the confirm dialog must leave all 3 rows; only the "yes" on the second
        // dialog deletes.
        first.findViewById(R.id.img_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no).performClick();
        assertEquals(3, rows(list).getCount());
        first.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> rows(list).getCount() == 2);
        // A newly opened favourites screen loads again from the server, so 2 rows here show the
        // delete reached the server and not only the adapter.
        ListView again = open(MyFavoriteActivity.class, null).findViewById(R.id.favorite_list);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(2, rows(again).getCount());
    }

    @Test
    public void consultationShowsItsReplyAndOpensTheProduct() {
        MyConsulationActivity a = open(MyConsulationActivity.class, null);
        ListView list = a.findViewById(R.id.list_consulation);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, rows(list).getCount());
        View row = rows(list).getView(0, null, list);
        assertEquals("预约后什么时候送到？", text(row, R.id.txt_consulation));
        assertEquals("按您选择的预约日期送达。", text(row, R.id.txt_reply));
        row.performClick();
        assertEquals("6", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void couponsTellValidFromUsedAndAddedCodeAppears() {
        CouponsActivity a = open(CouponsActivity.class, null);
        ListView list = a.findViewById(R.id.list_coupons);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, rows(list).getCount());
        // Row 0 is a valid coupon, with its status label hidden and a no-limit date; row 1 is
        // used, with the label shown and the date reading expired.
        View valid = rows(list).getView(0, null, list), used = rows(list).getView(1, null, list);
        assertTrue(text(valid, R.id.tv_code).endsWith("NEW10"));
        assertEquals(View.INVISIBLE, valid.findViewById(R.id.tv_is_valid).getVisibility());
        assertEquals(a.getString(R.string.no_limit), text(valid, R.id.tv_date));
        assertEquals(View.VISIBLE, used.findViewById(R.id.tv_is_valid).getVisibility());
        assertEquals(a.getString(R.string.used), text(used, R.id.tv_is_valid));
        assertEquals(a.getString(R.string.expired), text(used, R.id.tv_date));

        a.findViewById(R.id.tv_add_coupons).performClick();
        // The add screen is started for a result, so the request intent is kept to pass back to
        // receiveResult later.
        Intent toAdd = shadowOf(a).getNextStartedActivityForResult().intent;
        AddCouponsActivity add = open(AddCouponsActivity.class, toAdd);
        ((TextView) add.findViewById(R.id.edit_coupon_code)).setText("NOSUCH");
        add.findViewById(R.id.btn_add_coupon).performClick();
        // An unknown code only shows the error toast and leaves the add screen open.
        waitFor(() -> ShadowToast.showedToast("优惠码不存在"));
        assertTrue(!add.isFinishing());

        ((TextView) add.findViewById(R.id.edit_coupon_code)).setText("FRUIT20");
        add.findViewById(R.id.btn_add_coupon).performClick();
        waitFor(add::isFinishing);
        // The two activities are built apart from each other, so the add screen's result code and
        // intent are handed to the coupons screen by hand; it then reloads to 3 rows, with the new
        // code first.
        shadowOf(a).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows(list).getCount() == 3);
        assertTrue(text(rows(list).getView(0, null, list), R.id.tv_code).endsWith("FRUIT20"));
    }

    @Test
    public void inviteCodeIsSharedAndInviteesListed() {
        YaoqingCodeActivity a = open(YaoqingCodeActivity.class, null);
        TextView code = a.findViewById(R.id.yaoqing_code);
        waitFor(() -> code.getText().length() > 0);
        assertEquals("ZXC888", code.getText().toString());
        a.findViewById(R.id.share_btn).performClick();
        // lastShared returns the share the click just built; both its text and its link must carry
        // the member's invite code.
        OnekeyShare shared = OnekeyShare.lastShared();
        assertTrue(shared.getText().contains("ZXC888"));
        assertTrue(shared.getUrl().endsWith("inviteCode=ZXC888"));

        a.findViewById(R.id.yaoqing_list_btn).performClick();
        // The intent the list button starts is used as is, so the invitee screen gets exactly the
        // extras the code screen put.
        MyYaoqingListActivity list = open(MyYaoqingListActivity.class, shadowOf(a).getNextStartedActivity());
        ListView lv = list.findViewById(R.id.list_balance_item);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, rows(lv).getCount());
        assertEquals("friend", text(rows(lv).getView(0, null, lv), R.id.user_name));
    }

    /** The home tab's 摇一摇 entry opens ShakeActivity (AppShellTest); here it is started directly. */
    @Test
    public void shakeAboveThresholdDrawsOncePerDay() {
        // The accelerometer is added to the shadow SensorManager before the activity opens, so the
        // activity finds a sensor to listen to.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        ShakeActivity a = open(ShakeActivity.class, null);
        // The first event, at 3 on x, must not count as a shake; the second, at 18, must; the
        // identical third must not play the sound again, so exactly one playback of the shake
        // sound is expected.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{3f, 9.8f, 1f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{18f, 9.8f, 1f}).build());
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{18f, 9.8f, 1f}).build());
        // The SoundPool is private to the activity and is read by reflection to inspect its
        // playbacks.
        SoundPool pool = ReflectionHelpers.getField(a, "soundPool");
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.shake).size());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        // The default of -9 makes a missing SHAKE_TYPE extra fail the check below; 0 means nothing
        // won and any higher value means a prize.
        int type = result.getIntExtra(ShakeActivity.SHAKE_TYPE, -9);
        assertTrue(type >= 0);
        SharkResultActivity r = open(SharkResultActivity.class, result);
        // The title follows the type: the prize text when type > 0 and the nothing-won text for 0;
        // the content is copied from the SHAKE_CONTENT extra.
        assertEquals(type > 0 ? "中奖啦!" : "神马都没摇到!", ((TextView) r.findViewById(R.id.tv_shake_title)).getText().toString());
        assertEquals(result.getStringExtra(ShakeActivity.SHAKE_CONTENT), ((TextView) r.findViewById(R.id.tv_shake_content)).getText().toString());
        r.findViewById(R.id.btn_shake).performClick();
        assertTrue(r.isFinishing());

        // A second shake on the same day, with the voice button tapped first, must play no shake
        // sound; its result hides the title and the button reads the come-back-tomorrow text.
        ShakeActivity again = open(ShakeActivity.class, null);
        again.findViewById(R.id.iv_shake_voice).performClick();
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0f, 0f, -20f}).build());
        assertTrue(!shadowOf((SoundPool) ReflectionHelpers.getField(again, "soundPool")).wasResourcePlayed(R.raw.shake));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        SharkResultActivity tomorrow = open(SharkResultActivity.class, shadowOf(again).getNextStartedActivity());
        assertEquals(View.GONE, tomorrow.findViewById(R.id.tv_shake_title).getVisibility());
        assertEquals("明天继续", ((TextView) tomorrow.findViewById(R.id.btn_shake)).getText().toString());
    }

    @Test
    public void helpCategoryListsArticlesAndOpensOne() {
        HelpActivity a = open(HelpActivity.class, null);
        ListView list = a.findViewById(R.id.list_help_item);
        // The first click may land before the categories have loaded, so the wait clicks the guide
        // button again on each poll until the list shows its 2 articles.
        a.findViewById(R.id.btn_shop_guide).performClick();
        waitFor(() -> {
            a.findViewById(R.id.btn_shop_guide).performClick();
            return list.getAdapter().getCount() == 2;
        });
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("预约商品说明", text(row, R.id.txt_article_title));
        // A click on item 1 starts WebActivity with that article's id, "203", in KEY_ARTICLE_ID.
        list.performItemClick(row, 1, 0);
        Intent toWeb = shadowOf(a).getNextStartedActivity();
        assertEquals("203", toWeb.getStringExtra(WebActivity.KEY_ARTICLE_ID));

        WebActivity web = open(WebActivity.class, toWeb);
        TextView title = web.findViewById(R.id.txt_title);
        // Given an article id, WebActivity fetches the article and shows its title once the load
        // completes.
        waitFor(() -> "预约商品说明".equals(title.getText().toString()));
        // Given a URL instead, WebActivity loads that URL into its WebView and falls back to the
        // app name as its title.
        WebActivity page = open(WebActivity.class, new Intent().putExtra(WebActivity.KEY_URL, shop.server.url() + "/x.html"));
        assertEquals(shop.server.url() + "/x.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.app_name), ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
    }

    /** With the server gone, a pull to refresh on each member list fails and the refresh ends. */
    @Test
    public void aFailedPullToRefreshEndsTheRefresh() {
        ListView[] lists = {
                open(BalanceDetail.class, null).findViewById(R.id.list_balance_item),
                open(MyYaoqingListActivity.class, null).findViewById(R.id.list_balance_item),
                open(MyConsulationActivity.class, null).findViewById(R.id.list_consulation),
                open(MyFavoriteActivity.class, null).findViewById(R.id.favorite_list),
                open(CouponsActivity.class, null).findViewById(R.id.list_coupons)};
        // Each list must finish its first load while the server is still up, so that the pulls
        // below are refreshes and not first loads.
        for (ListView lv : lists) waitFor(() -> lv.getAdapter() != null);
        shop.server.stop();
        for (ListView lv : lists) {
            // The toast count is taken before each pull, so the wait detects the new failure toast
            // even though the earlier lists have already raised some.
            int toasts = ShadowToast.shownToastCount();
            drag(lv, 10, 250);
            // The view that hint returns is shown while the refresh runs and must be gone once the
            // failure toast appears; the list itself stays visible.
            assertEquals(View.VISIBLE, hint(lv, false).getVisibility());
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(View.GONE, hint(lv, false).getVisibility());
            assertEquals(View.VISIBLE, lv.getVisibility());
        }
    }

    /** The first load of the coupons fails; once the server is back a pull shows them and ends the refresh. */
    @Test
    public void pullAfterAFailedFirstLoadShowsTheCouponsAndEndsTheRefresh() {
        shop.server.stop();
        CouponsActivity a = open(CouponsActivity.class, null);
        // The server is down before the screen opens, so the first coupon load fails with the
        // server-busy toast.
        waitFor(() -> ShadowToast.showedToast("服务器繁忙，请稍后再试"));
        // Port 0 lets the new server take any free port; the shop.server system property is set to
        // its URL and logIn runs again against it.
        shop.server = ShopServer.start(0);
        System.setProperty("shop.server", shop.server.url());
        logIn();
        ListView list = a.findViewById(R.id.list_coupons);
        drag(list, 10, 250);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, rows(list).getCount());
        assertEquals(View.GONE, hint(list, false).getVisibility());
    }
}
