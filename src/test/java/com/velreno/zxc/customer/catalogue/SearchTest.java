/*
 * Robolectric tests for the search tab inside the main activity and for the standalone product
 * list screen, run against the ShopServer from ShopServerRule. rows unwraps a
 * HeaderViewListAdapter, and titles maps each item to its Products.fullName, so the list
 * assertions compare full names in order. scan drives the real CaptureActivity: it pushes a
 * generated QR code to CameraFrames and passes the capture result back to the screen that asked,
 * so link handling is tested from the scan onward. Some tests reseed the server through
 * DetailTest's seed and restart helpers, and searchTab and defaultTabPagesToTheEnd share the
 * opening and paging steps.
 */
package com.velreno.zxc.customer.catalogue;

import static com.velreno.zxc.customer.ListGestures.drag;
import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.B1_ProductListActivity;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.client.CaptureActivity;
import com.velreno.zxc.customer.mymodel.Products;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import camera.CameraFrames;

/** The search tab and the product list screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * The list wraps its adapter once headers or footers are added. Unwrapping gives data
     * positions directly, without a header offset.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Returns an empty list while no adapter is set, so waits on size or contents keep waiting.
     * Every item is cast to Products, so an adapter holding another type fails here.
     */
    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = rows(list);
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((Products) a.getItem(i)).fullName);
        }
        return out;
    }

    @Test
    public void searchTabSearchesSortsFiltersAndAddsToCart() {
        DetailTest.logIn("13800000000", "123456");
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_search).performClick();
        waitFor(() -> main.findViewById(R.id.goods_listview).isShown());
        ListView list = main.findViewById(R.id.goods_listview);
        // A page holds ten products, and the first unfiltered page is full.
        waitFor(() -> titles(list).size() == 10);
        // Scrolling to the end loads the next page.
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> titles(list).size() == 11);

        ((EditText) main.findViewById(R.id.search_input)).setText("苹果");
        main.findViewById(R.id.search_button).performClick();
        // The search replaces the list instead of appending to it, so exactly the two apple sizes
        // remain.
        waitFor(() -> titles(list).equals(List.of("红富士苹果 500g", "红富士苹果 1kg")));
        // Layout_2 changes the sort so that the 1kg apple comes first.
        main.findViewById(R.id.Layout_2).performClick();
        waitFor(() -> titles(list).equals(List.of("红富士苹果 1kg", "红富士苹果 500g")));

        // The filter panel: categories from the server, a sub-category and a price range.
        main.findViewById(R.id.Layout_4).performClick();
        // The category and sub-category labels come from the server, so they are checked before
        // each click.
        TextView fruit = main.findViewById(R.id.type_view_btn1);
        assertEquals("水果", fruit.getText().toString());
        fruit.performClick();
        TextView apples = main.findViewById(R.id.type_subview_btn1);
        assertEquals("苹果梨", apples.getText().toString());
        apples.performClick();
        // This price range leaves only the 500g apple once btn_ok is pressed.
        main.findViewById(R.id.price_view1_btn2).performClick();
        main.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> titles(list).equals(List.of("红富士苹果 500g")));

        // The row's cart button adds one unit of product 1, so the badge shows 1.
        View row = addFirstRowToCart(list);
        TextView badge = main.findViewById(R.id.shopping_cart_num);
        waitFor(() -> "1".equals(badge.getText().toString()) && badge.isShown());
        // Clicking the row that was built on its own still opens the detail screen with that row's
        // product id.
        row.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));

        ((EditText) main.findViewById(R.id.search_input)).setText("香梨");
        main.findViewById(R.id.search_button).performClick();
        waitFor(() -> titles(list).equals(List.of("库尔勒香梨 500g")));
        addFirstRowToCart(list);
        // The second add takes the badge to 2, one unit each of products 1 and 3.
        waitFor(() -> "2".equals(badge.getText().toString()));
        // Both adds land in the member's cart on the server.
        assertEquals(Map.of("1", 1, "3", 1), shop.server.cart("13800000000"));
    }

    /** Taps the first row's cart button once its picture has loaded. */
    static View addFirstRowToCart(ListView list) {
        // Builds row 0 on its own (null convertView), so the clicks run the adapter's own
        // listeners. The photo wait lets the row's image load finish before the tap.
        View row = rows(list).getView(0, null, list);
        ImageView photo = row.findViewById(R.id.good_photo);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        row.findViewById(R.id.cart_btn).performClick();
        return row;
    }

    @Test
    public void voiceAndScanSearch() throws Exception {
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_search).performClick();
        waitFor(() -> main.findViewById(R.id.goods_listview).isShown());
        ListView list = main.findViewById(R.id.goods_listview);
        waitFor(() -> titles(list).size() == 10);

        // The recogniser returns the queued phrase, which is why the search box ends up holding it
        // and the list is filtered by it.
        RecognizerDialog.setNextResult("香梨");
        main.findViewById(R.id.voice_button).performClick();
        waitFor(() -> titles(list).equals(List.of("库尔勒香梨 500g")));
        assertEquals("香梨", ((EditText) main.findViewById(R.id.search_input)).getText().toString());

        // A product_list link with a keyword query searches for that keyword.
        scan(main, "gb://product_list?keyword=橙");
        waitFor(() -> titles(list).equals(List.of("赣南脐橙 1kg", "赣南脐橙 2.5kg", "鲜榨橙汁 300ml")));
        // Switching back to the default tab must drop the scanned keyword and page normally.
        defaultTabPagesToTheEnd(main, list);
        // A product link opens the detail screen directly with the id from the link.
        scan(main, "gb://product?id=3");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("id"));
    }

    @Test
    public void homeCategoryOpensTheProductList() throws Exception {
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        ViewGroup categories = main.findViewById(R.id.home_category);
        // The seed gives three home categories, and the second has id 2.
        waitFor(() -> categories.getChildCount() == 3);
        categories.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("2", started.getStringExtra("category"));
        Activity screen = Robolectric.buildActivity(B1_ProductListActivity.class, started).setup().get();
        ListView list = screen.findViewById(R.id.goods_listview);
        // The category screen lists only the two products in that category.
        waitFor(() -> titles(list).equals(List.of("西瓜果切 350g", "鲜榨橙汁 300ml")));
        defaultTabPagesToTheEnd(screen, list);
        scan(screen, "gb://product?id=3");
        // On this screen the scanned product link ends up as text in the search box.
        assertEquals("gb://product?id=3", ((EditText) screen.findViewById(R.id.search_input)).getText().toString());
        screen.findViewById(R.id.top_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** 默认 shows every product unfiltered, and scrolling to its end brings its next page. */
    static void defaultTabPagesToTheEnd(Activity screen, ListView list) {
        // Layout_1 resets the list to the unfiltered first page of ten, and the scroll then
        // fetches the eleventh product.
        screen.findViewById(R.id.Layout_1).performClick();
        waitFor(() -> titles(list).size() == 10);
        list.smoothScrollToPosition(list.getCount() - 1);
        waitFor(() -> titles(list).size() == 11);
    }

    /** Presses scan, shows the code to the scanner's camera and hands its result back as the system would. */
    static void scan(Activity screen, String text) throws Exception {
        screen.findViewById(R.id.scan_btn).performClick();
        // The scan button starts CaptureActivity for a result, and the request intent is kept so
        // the answer can be sent to it.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Encodes the text as a 200 by 200 QR code with UTF-8 set, so non-ASCII keywords such as
        // the orange link decode intact.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the matrix pixel by pixel: set modules become black and all others white.
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) frame.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // The frame is queued before the capture screen is built, so that frame is the first one
        // the scanner sees.
        CameraFrames.push(frame);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // The capture screen decodes during setup and finishes at once; had decoding failed, it
        // would still be open.
        assertTrue(capture.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Thirty categories from the server fill the search tab's filter panel, six rows of five. */
    @Test
    public void thirtyCategoriesFillTheSixRows() throws Exception {
        // Adds 27 categories with ids 40 to 66, named 品类4 to 品类30. Together with the seed's three,
        // that makes thirty, so the thirtieth button reads 品类30.
        DetailTest.restart(shop, DetailTest.seed("{categories: " + DetailTest.list(27, i -> "{id: '" + (40 + i) + "', name: '品类"
                + (i + 4) + "', children: []}") + "}"));
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        searchTab(main);
        TextView last = main.findViewById(R.id.type_view_btn30);
        waitFor(() -> "品类30".equals(last.getText().toString()));
        main.findViewById(R.id.Layout_4).performClick();
        // The thirtieth button is only checked as shown after btn_down1 is pressed on the open
        // panel.
        main.findViewById(R.id.btn_down1).performClick();
        assertTrue(last.isShown());
    }

    /** A product_list link without query pairs shows every product again. */
    @Test
    public void productListLinkWithoutPairsShowsEveryProduct() throws Exception {
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        ListView list = searchTab(main);
        ((EditText) main.findViewById(R.id.search_input)).setText("苹果");
        main.findViewById(R.id.search_button).performClick();
        waitFor(() -> titles(list).size() == 2);
        // A bare product_list link drops the apple keyword, and the list returns to a full page of
        // ten.
        scan(main, "gb://product_list");
        waitFor(() -> titles(list).size() == 10);
    }

    /** A pull on 默认 after a keyword search fetches the unfiltered list, once. */
    @Test
    public void pullOnTheDefaultTabFetchesEveryProductOnce() throws Exception {
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        ListView list = searchTab(main);
        ((EditText) main.findViewById(R.id.search_input)).setText("苹果");
        main.findViewById(R.id.search_button).performClick();
        waitFor(() -> titles(list).size() == 2);
        main.findViewById(R.id.Layout_1).performClick();
        waitFor(() -> titles(list).size() == 10);
        // A one-slot array lets the observer count changes, because locals captured by an inner
        // class must be effectively final.
        int[] shown = {0};
        // The observer is registered on the unwrapped adapter, since that adapter is the one that
        // reports new data.
        rows(list).registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { shown[0]++; }
        });
        // A long downward drag from 10 to 610 pulls to refresh on the default tab.
        drag(list, 10, 610);
        waitFor(() -> shown[0] > 0);
        // After the first change, the test waits one more second so that a second fetch would have
        // time to arrive. waitFor serves only as a timed wait here.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // A count of two would mean a second delivery followed the pull.
        assertEquals(1, shown[0]);
        assertEquals(10, titles(list).size());
    }

    /** Opens the search tab and waits for its first page. */
    static ListView searchTab(Activity main) {
        main.findViewById(R.id.bm_tv_search).performClick();
        ListView list = main.findViewById(R.id.goods_listview);
        // Waits until the tab is showing and its first page of ten has arrived.
        waitFor(() -> list.isShown() && titles(list).size() == 10);
        return list;
    }

    /** Thirty categories fill the filter panel's six rows; the last one's 70 sub-categories fill their 14 rows. */
    @Test
    public void thirtyCategoriesFillTheFilterPanel() throws Exception {
        // Seventy sub-categories with ids 900 to 969, named 子类1 to 子类70.
        String subs = DetailTest.list(70, i -> "{id: '" + (900 + i) + "', name: '子类" + (i + 1) + "'}");
        // Only the last new category, index 26 named 分类30, gets the seventy children, and the rest
        // have none.
        DetailTest.restart(shop, DetailTest.seed("{categories: " + DetailTest.list(27, i -> "{id: '" + (40 + i) + "', name: '分类"
                + (i + 4) + "', children: " + (i == 26 ? subs : "[]") + "}") + "}"));
        // The standalone list screen builds the same filter panel, so this test runs there instead
        // of on the main tab.
        Activity screen = Robolectric.buildActivity(B1_ProductListActivity.class).setup().get();
        TextView last = screen.findViewById(R.id.type_view_btn30);
        waitFor(() -> "分类30".equals(last.getText().toString()));
        screen.findViewById(R.id.Layout_4).performClick();
        assertTrue(last.isShown());
        // Clicking the thirtieth category fills the sub-category buttons up to the seventieth.
        last.performClick();
        TextView lastSub = screen.findViewById(R.id.type_subview_btn70);
        assertEquals("子类70", lastSub.getText().toString());
        assertTrue(lastSub.isShown());
    }
}
