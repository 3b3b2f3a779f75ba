/*
 * Drives the main screen under Robolectric against the server that ShopServerRule provides,
 * covering the home tab's banner, categories and tag rows, its entries to other screens,
 * bottom-tab switching, the update offer and its download, back-key exit and the cart badge. The
 * helpers build and set up the activity, pick out showing alert dialogs by message, wait for the
 * update offer, and read a TextView's text. Server answers reach the views later than setup, so
 * each test first polls a visible condition with waitFor and only then asserts.
 */
package com.velreno.zxc.customer.shell;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.G0_SettingActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.NearbySellerActivity;
import com.velreno.zxc.customer.activity.ShakeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app shell and the home tab against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule; the
     * cut-off download test changes its server's dropFilesAfter.
     */
    @Rule public ShopServerRule shop = new ShopServerRule();

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist on
     * return; data from the server can still arrive later.
     */
    private static GBShopMainActivity start(Intent intent) {
        return Robolectric.buildActivity(GBShopMainActivity.class, intent).setup().get();
    }

    /**
     * getShownDialogs still lists dialogs that have been dismissed, hence the isShowing filter;
     * String.valueOf turns a null message into "null", so such a dialog just fails the match.
     */
    private static List<AlertDialog> dialogsSaying(String message) {
        List<AlertDialog> found = new ArrayList<AlertDialog>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                found.add((AlertDialog) d);
            }
        }
        return found;
    }

    /** Waits until the update offer shows and every request's progress dialog has closed. */
    private static void waitForTheOffer(String note) {
        // Seeing the offer is not enough on its own: the wait also ends only once no progress
        // dialog is still showing.
        waitFor(() -> !dialogsSaying(note).isEmpty()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /**
     * Throws a ClassCastException if the id is not a TextView, and a NullPointerException if the
     * parent has no view with that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startsOnHomeTabWithServerAdsCategoriesAndTags() {
        GBShopMainActivity main = start(new Intent());
        ListView tags = main.findViewById(R.id.home_tags_list);
        ViewGroup categories = main.findViewById(R.id.home_category);
        ViewPager banner = main.findViewById(R.id.home_banner);
        // All three fill in from separate server answers, so the wait needs all of them; the
        // banner must already have an adapter when this runs, since getCount is called on it
        // directly.
        waitFor(() -> tags.getAdapter() != null && categories.getChildCount() > 0 && banner.getAdapter().getCount() > 0);
        assertTrue(tags.isShown());

        // These counts come from the server's data: 2 banner ads, 3 categories and 3 tag rows.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(3, categories.getChildCount());
        assertEquals("水果", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals("礼盒", ((TextView) categories.getChildAt(2)).getText().toString());
        ListAdapter rows = tags.getAdapter();
        assertEquals(3, rows.getCount());
        // A null convertView makes the adapter build a fresh row, so the row can be read without
        // the list laying it out.
        View row = rows.getView(1, null, tags);
        assertEquals("新品上市", text(row, R.id.home_cat_text));
        assertEquals("金钻凤梨", text(row, R.id.tag_title1));
        assertEquals("缤纷水果礼盒", text(row, R.id.tag_title2));
        assertEquals("¥12.0", text(row, R.id.tag_price3));

        // A quick tap on a tag item opens that product.
        View photo = rows.getView(0, null, tags).findViewById(R.id.home_cat_photo_two);
        // Down and up at the same time and place give a tap with no movement and no delay, which a
        // long press or drag check would not trigger.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // getNextStartedActivity removes the intent it returns, so a later call gives the next one
        // or null.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4", opened.getStringExtra("id"));
    }

    @Test
    public void homeEntriesOpenShakeAndNearbyShops() {
        GBShopMainActivity main = start(new Intent());
        // performClick runs the listener at once; taking each started intent in turn lets the
        // second check see only the nearby-shops intent.
        main.findViewById(R.id.home_shake).performClick();
        assertEquals(ShakeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.home_nearby).performClick();
        assertEquals(NearbySellerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListBannerShowsThatCategoryOnTheSearchTab() {
        GBShopMainActivity main = start(new Intent());
        ViewPager banner = main.findViewById(R.id.home_banner);
        ListView list = main.findViewById(R.id.goods_listview);
        // Two banner children means both pages' views exist, so findViewWithTag below can find the
        // one tagged with its link.
        waitFor(() -> banner.getChildCount() == 2 && list.getAdapter() != null);
        banner.findViewWithTag("gb://product_list?productCategoryId=3").performClick();
        // Runs the posted work, such as the tab switch, before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        // HeaderViewListAdapter counts header and footer views as well, so 3 + 2 is three products
        // in category 3 plus two such views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Indexes into the wrapped adapter, so index 2 is the third product with no header offset.
        assertEquals("车厘子礼盒 2kg", ((com.velreno.zxc.customer.mymodel.Products) rows.getItem(2)).fullName);
    }

    @Test
    public void eachBottomTabShowsItsFragment() {
        GBShopMainActivity main = start(new Intent());
        // Each pair is a bottom-tab button and a view found only in that tab's content.
        int[][] tabs = {{R.id.bm_tv_search, R.id.goods_listview}, {R.id.bm_tv_cart, R.id.txt_empty},
                {R.id.bm_tv_account, R.id.profile_setting}, {R.id.bm_tv_home, R.id.home_tags_list}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            ShadowLooper.idleMainLooper();
            for (int[] other : tabs) {
                View content = main.findViewById(other[1]);
                // For every tab clicked, only its own content may be shown; a view not found (its
                // fragment not yet added) counts as not shown, and other == tab compares rows of
                // the same array.
                assertEquals(tab[0] + "/" + other[1], other == tab, content != null && content.isShown());
            }
        }

        // A caller's curr_selected_index (B2's buy-now passes the cart tab) selects that tab.
        GBShopMainActivity cart = start(new Intent().putExtra(GBShopMainActivity.KEY_CURR_SELECTED_INDEX, 2));
        // The extra 2 is expected to open on the cart tab, as the following checks require.
        ShadowLooper.idleMainLooper();
        assertTrue(cart.findViewById(R.id.txt_empty).isShown());
        assertFalse(cart.findViewById(R.id.home_tags_list).isShown());
    }

    @Test
    public void updateCheckOffersTheNewerVersionAndDownloadsIt() {
        GBShopMainActivity main = start(new Intent());
        // Must equal the server's update message exactly, since dialogsSaying compares with
        // equals.
        String note = "1. 新增摇一摇活动\n2. 优化下单流程";
        // The check runs once on start: one offer.
        waitForTheOffer(note);
        // Exactly one offer: a second check on start would show a second dialog and fail this.
        assertEquals(1, dialogsSaying(note).size());
        dialogsSaying(note).get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A non-empty file shows the package was written before the install intent was started.
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void settingsSaysTheVersionIsCurrentWhenTheServerHasNoNewer() throws Exception {
        // Sets the installed versionCode to 2 before the check runs, so the server's version is
        // not newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        G0_SettingActivity settings = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_update_check).performClick();
        // The test passes once this wait ends; there is no separate assert.
        waitFor(() -> !dialogsSaying("当前已经是最新版本").isEmpty());
    }

    @Test
    public void backOnceWarnsTwiceExits() {
        GBShopMainActivity main = start(new Intent());
        // The same key event is sent three times below.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The warning lasts three seconds; after it the next back warns again.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartBadgeShowsTheServersCartCount() {
        GBShopMainActivity main = start(new Intent());
        // The badge belongs to the main layout, so it stays reachable after switching to the
        // search tab.
        View badge = main.findViewById(R.id.shopping_cart_num_bg);
        main.findViewById(R.id.bm_tv_search).performClick();
        ShadowLooper.idleMainLooper();
        ListView products = main.findViewById(R.id.goods_listview);
        // More than 2 means at least one product row besides the header and footer views.
        waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 2);
        // The server's cart starts empty, so the badge is hidden.
        assertFalse(badge.isShown());
        ListAdapter list = ((HeaderViewListAdapter) products.getAdapter()).getWrappedAdapter();
        list.getView(0, null, products).findViewById(R.id.cart_btn).performClick();
        // The badge shows 1 once the server answers the first add.
        waitFor(() -> badge.isShown() && "1".equals(text(badge, R.id.shopping_cart_num)));
        list.getView(1, null, products).findViewById(R.id.cart_btn).performClick();
        // A second, different product raises the server's count to 2.
        waitFor(() -> "2".equals(text(badge, R.id.shopping_cart_num)));
    }

    @Test
    public void volumeKeyOnTheMainScreenIsLeftToTheSystem() {
        GBShopMainActivity main = start(new Intent());
        // false means the activity did not consume the key, so the system handles it.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void aDownloadCutOffPartwayClosesItsProgressAndSaysSo() {
        GBShopMainActivity main = start(new Intent());
        String note = "1. 新增摇一摇活动\n2. 优化下单流程";
        waitForTheOffer(note);
        // Set before the click, so the download that the click starts is the one cut off after 10.
        shop.server.dropFilesAfter = 10;
        dialogsSaying(note).get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // showedToast looks at every toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.net_connect_err)));
        // A dialog with the download title was shown at some point...
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "正在下载".equals(String.valueOf(shadowOf(d).getTitle()))));
        // ...and no progress dialog is still open after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // No install intent follows a cut-off download.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recreatedScreenShowsHomeAndSwitchesTabs() {
        // The controller is kept so that recreate() can be called on it.
        ActivityController<GBShopMainActivity> c = Robolectric.buildActivity(GBShopMainActivity.class, new Intent()).setup();
        c.get().findViewById(R.id.bm_tv_cart).performClick();
        ShadowLooper.idleMainLooper();
        // recreate() destroys the activity and builds a new one; the checks below expect the home
        // tab, not the cart tab picked before.
        GBShopMainActivity main = c.recreate().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.home_tags_list).isShown());
        assertFalse(main.findViewById(R.id.txt_empty).isShown());
        assertFalse(main.findViewById(R.id.goods_listview).isShown());
        // Tab switching still works on the new instance.
        main.findViewById(R.id.bm_tv_cart).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.txt_empty).isShown());
        assertFalse(main.findViewById(R.id.home_tags_list).isShown());
    }
}
