/*
 * Robolectric tests that drive the product detail screen against the ShopServer kept by
 * ShopServerRule, checking what the screen shows and what its buttons send to the server. The
 * static helpers do the shared setup. logIn stores a member's user_id through the app's own login
 * request. detail builds the screen for a product id. seed and restart rebuild the server on a
 * temporary seed file extended with extra JSON lists. ReviewsTest and SearchTest call these
 * helpers, so changing their signatures breaks those classes too. The tests wait on view text or
 * server state because the loads finish asynchronously.
 */
package com.velreno.zxc.customer.catalogue;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.model.BaseModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.B1_ProductListActivity;
import com.velreno.zxc.customer.activity.B2_ProductDetailActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.MyWebActivity;
import com.velreno.zxc.customer.model.ConfigModel;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.mymodel.ShoppingcartModel;
import com.velreno.zxc.customer.util.SessionUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import cn.sharesdk.onekeyshare.OnekeyShare;
import shopserver.ShopServer;

/** The product detail screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailTest {
    /**
     * The rule holds the server for each test, and restart replaces its server field, so tests
     * must read shop.server after any restart instead of keeping an older reference.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Logs a member in through the app's own login call, as GBShopMainActivity.autoLogin does. */
    static void logIn(String mobile, String password) {
        Map<String, Object> m = new HashMap<>();
        m.put("username", mobile);
        m.put("enPassword", password);
        // The callback writes the member's id into SessionData only when the reply arrives;
        // loadFail writes nothing, so a failed login leaves the session without a user_id.
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            @Override public void loadComplete(HttpTag tag, int retCode, String url, ResObj res) {
                // The cast relies on SMS_LOGIN replies being dispatched to UserInfo, as
                // DataLayerTest checks, and getId() + "" turns the id into the string form stored
                // in the session.
                SessionData.get().setVal("user_id", ((UserInfo) res.getData()).getId() + "");
            }
            @Override public void loadFail(HttpTag tag, String url, String msg) { }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", m);
        // The method returns only once SessionUtil.loginCheck passes, so the login reply has been
        // handled before the caller opens member screens.
        waitFor(SessionUtil::loginCheck);
    }

    /**
     * setup runs the screen through create, start and resume with the product id in the "id"
     * extra. The returned activity has begun its loads but may not show any server data yet.
     */
    static Activity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(B2_ProductDetailActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView. Before a load finishes, the text may
     * still be the layout's default.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProductAndAddsBuysFavouritesShares() {
        // The login comes first because the cart add is checked later against this member's cart
        // on the server.
        logIn("13900000001", "654321");
        Activity a = detail("1");
        // One wait covers three separate loads, product name, first comment and parameters,
        // because each load fills its own view.
        waitFor(() -> "红富士苹果 500g".equals(text(a, R.id.product_detail_text))
                && "很甜很脆，会回购".equals(text(a, R.id.comment_text)) && text(a, R.id.parameter_text1).contains("产地"));
        assertEquals("12.8", text(a, R.id.price_value));
        // The sibling buttons list the same product's specs, 500g first and then 1kg, in that
        // order.
        assertEquals("500g", text(a, R.id.siblings1));
        assertEquals("1kg", text(a, R.id.siblings2));

        ViewGroup photos = a.findViewById(R.id.product_detail_viewpager);
        // Waiting for a BitmapDrawable checks that the first photo was actually decoded, not just
        // that a view was added to the pager.
        waitFor(() -> photos.getChildCount() > 0 && ((ImageView) photos.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        // text_more raises the quantity from 1 to 2, and the add below sends that quantity.
        a.findViewById(R.id.text_more).performClick();
        assertEquals("2", text(a, R.id.text_count));
        a.findViewById(R.id.add_to_cart).performClick();
        // The badge shows the cart total. The value 2 matches the server cart of product 1 with
        // quantity 2, which is checked next.
        waitFor(() -> "2".equals(text(a, R.id.good_detail_shopping_cart_num)));
        assertEquals(Map.of("1", 2), shop.server.cart("13900000001"));
        a.findViewById(R.id.buy_now).performClick();
        // Buy now starts the main activity only after its request completes, so the test peeks for
        // the start before taking it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent cartTab = shadowOf(a).getNextStartedActivity();
        assertEquals(GBShopMainActivity.class.getName(), cartTab.getComponent().getClassName());
        // Index 2 selects the cart tab. The default 0 would only show up if the extra were
        // missing.
        assertEquals(2, cartTab.getIntExtra("curr_selected_index", 0));

        // The two clicks toggle the favourite: the first adds it and the second removes it, and
        // each is confirmed by its own toast.
        a.findViewById(R.id.top_view_collection).performClick();
        waitFor(() -> ShadowToast.showedToast("收藏成功"));
        a.findViewById(R.id.top_view_collection).performClick();
        waitFor(() -> ShadowToast.showedToast("已取消收藏"));

        // The first share is made before ConfigModel has its config and is checked for the app
        // name as the title. The second share is made after the config has loaded and is checked
        // for the configured text.
        a.findViewById(R.id.top_view_share).performClick();
        assertEquals(a.getString(R.string.app_name), OnekeyShare.lastShared().getTitle());
        ConfigModel config = ConfigModel.getInstance();
        waitFor(() -> config.config != null);
        a.findViewById(R.id.top_view_share).performClick();
        assertEquals("新鲜水果，送货上门", OnekeyShare.lastShared().getText());

        // The description opens in MyWebActivity, whose title is the product name without the size
        // that the full name carries.
        a.findViewById(R.id.goods_desc).performClick();
        Intent desc = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), desc.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(MyWebActivity.class, desc).setup().get();
        assertEquals("红富士苹果", text(web, R.id.txt_title));
    }

    /** A JSON list of n items. */
    static String list(int n, IntFunction<String> item) {
        // Joins item(0) through item(n-1) with commas inside brackets; for example, n of 2 gives
        // "[a,b]" and n of 0 gives "[]". Items are inserted as they are, so each must already be
        // JSON that org.json accepts, such as the single-quoted objects these tests use.
        return IntStream.range(0, n).mapToObj(item).collect(Collectors.joining(",", "[", "]"));
    }

    /** A seed file: the stand-in's seed with the lists of the JSON object given added to its own. */
    static String seed(String more) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        JSONObject add = new JSONObject(more);
        for (Iterator<String> k = add.keys(); k.hasNext(); ) {
            String key = k.next();
            // Each key in more must name an array already in the seed, because getJSONArray throws
            // JSONException otherwise. Entries are appended, never replaced, so a duplicate id is
            // kept alongside the original.
            JSONArray items = add.getJSONArray(key);
            for (int i = 0; i < items.length(); i++) seed.getJSONArray(key).put(items.get(i));
        }
        // Each call creates its own temporary file, deleted when the JVM exits, so seeds from
        // different tests never share a file.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Stops the stand-in and starts a fresh one on the seed file. */
    static void restart(ShopServerRule shop, String seed) {
        shop.server.stop();
        // shop.seed is set only around the start and cleared right after, so a later start in the
        // same JVM does not pick up this seed.
        System.setProperty("shop.seed", seed);
        shop.server = ShopServer.start(0);
        System.clearProperty("shop.seed");
        // The new server's url replaces the one published for the old server.
        System.setProperty("shop.server", shop.server.url());
    }

    /** Eight sizes of one apple: the first six get the six buttons, and the photos follow. */
    @Test
    public void manySiblingsFillTheSixButtons() throws Exception {
        // Adds six apple products with ids 20 to 25 and specs 2kg to 7kg. Together with the seed's
        // 500g and 1kg, product 1 has eight siblings. The six buttons take 500g, 1kg, 2kg, 3kg,
        // 4kg and 5kg, so siblings6 reads 5kg.
        restart(shop, seed("{products: " + list(6, i -> "{id: '2" + i + "', name: '红富士苹果', fullName: '红富士苹果 " + (i + 2)
                + "kg', group: 'apple', spec: '" + (i + 2) + "kg', price: 30}") + "}"));
        // The photos need the image loader, which the main screen sets up at start.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        Activity a = detail("1");
        ViewGroup photos = a.findViewById(R.id.product_detail_viewpager);
        // The photos follow the sibling buttons, so one child in the pager means the buttons are
        // already filled.
        waitFor(() -> photos.getChildCount() > 0);
        assertEquals("500g", text(a, R.id.siblings1));
        assertEquals("5kg", text(a, R.id.siblings6));
    }

    /** Buy now opens the cart tab once the add is done, and the cart shows the product. */
    @Test
    public void buyNowOpensTheCartAfterTheAdd() {
        logIn("13900000001", "654321");
        Activity a = detail("3");
        // The 9.9 price shows that product 3 has loaded before buy now is pressed.
        waitFor(() -> "9.9".equals(text(a, R.id.price_value)));
        a.findViewById(R.id.buy_now).performClick();
        // The click itself starts nothing; the cart tab opens only after the add request returns.
        assertNull(shadowOf(a).getNextStartedActivity());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Product 3 is in the cart with the screen's default quantity of 1.
        assertEquals(Map.of("3", 1), shop.server.cart("13900000001"));
        // Building the main activity from the started intent checks that its cart list shows this
        // one product.
        Activity main = Robolectric.buildActivity(GBShopMainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> main.findViewById(R.id.list_prd) != null && ((ListView) main.findViewById(R.id.list_prd)).getCount() == 1);
    }

    /** Volume and other keys but back are left to the system. */
    @Test
    public void otherKeysThanBackAreNotSwallowed() {
        Activity a = detail("1");
        // dispatchKeyEvent returns false when nothing consumed the key, so the system still
        // handles the volume key.
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** Closed detail and list screens no longer listen to the shared cart model. */
    @Test
    public void closedScreensLeaveTheCartModel() throws Exception {
        // pause, stop and destroy after setup take each screen through its full lifecycle, which
        // is when it must unregister from the shared model.
        ActivityController<B2_ProductDetailActivity> d = Robolectric.buildActivity(B2_ProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("id", "1")).setup();
        ActivityController<B1_ProductListActivity> l = Robolectric.buildActivity(B1_ProductListActivity.class).setup();
        d.pause().stop().destroy();
        l.pause().stop().destroy();
        // The listener list is private to BaseModel, so the test reads it by reflection. Renaming
        // that field makes getDeclaredField throw NoSuchFieldException.
        Field f = BaseModel.class.getDeclaredField("businessResponseArrayList");
        f.setAccessible(true);
        // ShoppingcartModel.instance is one shared object, so a screen left in this list would
        // stay reachable after it is destroyed.
        List<?> listeners = (List<?>) f.get(ShoppingcartModel.instance);
        assertFalse(listeners.contains(d.get()));
        assertFalse(listeners.contains(l.get()));
    }
}
