/*
 * Drives the map screens under Robolectric with ShopServerRule: picking a shop and an address for
 * checkout, listing nearby sellers around a set location, ignoring answers that arrive after a
 * screen closes, and reloading shops when the map is panned. Each test reads the BaiduMap
 * overlays, whose order the assertions expect to follow distance from the map's centre. A shop
 * marker is identified by the FruitShop stored under "fruit_shop" in its extra info. Picker
 * results are handed back with receiveResult, because the picker activities are built separately
 * and never return results on their own.
 */
package com.velreno.zxc.customer.address;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.AddrListActivity;
import com.velreno.zxc.customer.activity.CheckOutActivity;
import com.velreno.zxc.customer.activity.NearbySellerActivity;
import com.velreno.zxc.customer.activity.SelectAddrFrmMap;
import com.velreno.zxc.customer.activity.SelectShopFrmMap;
import com.velreno.zxc.customer.model.res.FruitShop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Nearby shops on the map (delivery/query.jhtml) and checkout's two pickers. */
@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /**
     * Casts the overlay to a Marker and reads the FruitShop serialized under "fruit_shop". A
     * marker with no extra info, such as the current-location marker, fails here with a
     * NullPointerException, so callers skip it.
     */
    static String shopName(Object overlay) {
        return ((FruitShop) ((Marker) overlay).getExtraInfo().getSerializable("fruit_shop")).getName();
    }

    /**
     * A view with that id that isn't a TextView throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutPicksAShopFromTheMapAndAnAddressFromTheList() {
        AddressTest.logIn();
        // setup() runs create through resume and makes the screen visible, so its views can take
        // clicks.
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();

        checkout.findViewById(R.id.txt_select_shop).performClick();
        // The click starts the picker for a result. Its intent is kept so the same intent can be
        // passed to receiveResult later.
        Intent pickShop = shadowOf(checkout).getNextStartedActivityForResult().intent;
        SelectShopFrmMap map = Robolectric.buildActivity(SelectShopFrmMap.class, pickShop).setup().get();
        MapView mv = map.findViewById(R.id.bmapView);
        BaiduMap baidu = mv.getMap();
        // The default location is by People's Square: the nearest shop comes first, 徐家汇店 last.
        waitFor(() -> baidu.getOverlays().size() >= 4);
        assertEquals("人民广场店", shopName(baidu.getOverlays().get(0)));
        assertEquals("徐家汇店", shopName(baidu.getOverlays().get(3)));

        // The marker click fills an info view inside the MapView, which is why txt_shop_name is
        // looked up on mv rather than on the activity.
        baidu.performMarkerClick((Marker) baidu.getOverlays().get(0));
        assertEquals("人民广场店", ((TextView) mv.findViewById(R.id.txt_shop_name)).getText().toString());
        mv.findViewById(R.id.btn_select).performClick();
        AddressTest.confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // Robolectric doesn't return the picker's result by itself. receiveResult hands the
        // picker's result intent to checkout, matched to the original request intent.
        shadowOf(checkout).receiveResult(pickShop, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("人民广场店", text(checkout, R.id.txt_shop_name));

        checkout.findViewById(R.id.txt_select_addr).performClick();
        Intent pickAddr = shadowOf(checkout).getNextStartedActivityForResult().intent;
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class, pickAddr).setup().get();
        ListView lv = list.findViewById(R.id.list_address);
        // The list fills asynchronously. Waiting on both the adapter and its rows keeps row 1 from
        // being read before it exists.
        waitFor(() -> lv.getAdapter() != null && AddressTest.rows(lv) != null);
        // Picking the second row finishes the list with RESULT_OK, and its result intent carries
        // that address back to checkout.
        AddressTest.row(lv, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(checkout).receiveResult(pickAddr, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("张三", text(checkout, R.id.txt_receiver_name));
    }

    /** The home tab's 附近商家 entry opens this screen (AppShellTest); here it is started directly. */
    @Test
    public void nearbySellersFollowTheDeviceLocation() {
        // The two properties give the location these assertions expect, with 陆家嘴店 nearest. The
        // finally block clears them so other tests start without them.
        System.setProperty("baidu.location.lat", "31.2397");
        System.setProperty("baidu.location.lng", "121.4998");
        try {
            NearbySellerActivity nearby = Robolectric.buildActivity(NearbySellerActivity.class).setup().get();
            MapView mv = nearby.findViewById(R.id.bmapView);
            BaiduMap baidu = mv.getMap();
            // Five overlays: the location marker plus the four shops.
            waitFor(() -> baidu.getOverlays().size() >= 5);
            // First the current-location marker, which opens nothing, then the shops by distance.
            assertNull(((Marker) baidu.getOverlays().get(0)).getExtraInfo());
            List<String> names = new ArrayList<>();
            // Indexes 1 to 4 skip the location marker, whose null extra info shopName can't read.
            for (int i = 1; i <= 4; i++) {
                names.add(shopName(baidu.getOverlays().get(i)));
            }
            assertEquals(List.of("陆家嘴店", "人民广场店", "静安寺店", "徐家汇店"), names);
            // Clicking the nearest shop, 陆家嘴店, shows its phone number in the MapView's info view.
            baidu.performMarkerClick((Marker) baidu.getOverlays().get(1));
            assertEquals("021-60000004", ((TextView) mv.findViewById(R.id.txt_phone)).getText().toString());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }

    /** A map closed before its first fix or lookup answer: what arrives later moves nothing. */
    @Test
    public void mapsClosedEarlyStopLooking() {
        for (Class<? extends Activity> screen : List.of(NearbySellerActivity.class, SelectShopFrmMap.class, SelectAddrFrmMap.class)) {
            // The controller stops at resume, without setup's visible step, and the screen is
            // closed at once, before any location reading or lookup reply can arrive.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).create().start().resume();
            BaiduMap baidu = ((MapView) c.get().findViewById(R.id.bmapView)).getMap();
            c.pause().stop().destroy();
            // Runs everything posted to the main looper, late callbacks included, before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            // The camera target must still read latitude 22.564 within 1e-3, and no marker may
            // exist. The screen's class name labels any failure.
            assertEquals(screen.getName(), 22.564, baidu.getMapStatus().target.latitude, 1e-3);
            assertEquals(0, baidu.getOverlays().size());
        }
    }

    /** Each pan reloads the shops around the new centre: their markers replace the old ones. */
    @Test
    public void panningReplacesTheShopMarkers() {
        for (Class<? extends Activity> screen : List.of(SelectShopFrmMap.class, NearbySellerActivity.class)) {
            BaiduMap baidu = ((MapView) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.bmapView)).getMap();
            int own = screen == NearbySellerActivity.class ? 1 : 0; // the current-location marker
            waitFor(() -> baidu.getOverlays().size() >= own + 4);
            // The start's other shop queries (first camera move, location fix) answer before the drag.
            long settled = System.currentTimeMillis() + 1500;
            // waitFor is used as a sleep here: its condition only turns true once the clock passes
            // settled.
            waitFor(() -> System.currentTimeMillis() > settled);
            // The user drags the map to 徐家汇.
            baidu.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.1955, 121.4365)).build()));
            // 陆家嘴店 is the farthest of the four from 徐家汇, so its coming last shows that the reload
            // around the new centre has landed.
            waitFor(() -> "陆家嘴店".equals(shopName(baidu.getOverlays().get(baidu.getOverlays().size() - 1))));
            // The count staying at own + 4 shows the old markers were removed, not added to.
            assertEquals(own + 4, baidu.getOverlays().size());
            // 徐家汇店, nearest the new centre, now comes first after any own-location marker.
            assertEquals("徐家汇店", shopName(baidu.getOverlays().get(own)));
        }
    }
}
