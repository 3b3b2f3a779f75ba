package com.velreno.zxc.customer.address;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.AddrListActivity;
import com.velreno.zxc.customer.activity.CheckOutActivity;
import com.velreno.zxc.customer.activity.NearbySellerActivity;
import com.velreno.zxc.customer.activity.SelectShopFrmMap;
import com.velreno.zxc.customer.model.res.FruitShop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Nearby shops on the map (delivery/query.jhtml) and checkout's two pickers. */
@RunWith(RobolectricTestRunner.class)
public class ShopMapTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    static String shopName(Object overlay) {
        return ((FruitShop) ((Marker) overlay).getExtraInfo().getSerializable("fruit_shop")).getName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutPicksAShopFromTheMapAndAnAddressFromTheList() {
        AddressTest.logIn();
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();

        checkout.findViewById(R.id.txt_select_shop).performClick();
        Intent pickShop = shadowOf(checkout).getNextStartedActivityForResult().intent;
        SelectShopFrmMap map = Robolectric.buildActivity(SelectShopFrmMap.class, pickShop).setup().get();
        MapView mv = map.findViewById(R.id.bmapView);
        BaiduMap baidu = mv.getMap();
        // The default location is by People's Square: the nearest shop comes first, 徐家汇店 last.
        waitFor(() -> baidu.getOverlays().size() >= 4);
        assertEquals("人民广场店", shopName(baidu.getOverlays().get(0)));
        assertEquals("徐家汇店", shopName(baidu.getOverlays().get(3)));

        baidu.performMarkerClick((Marker) baidu.getOverlays().get(0));
        assertEquals("人民广场店", ((TextView) mv.findViewById(R.id.txt_shop_name)).getText().toString());
        mv.findViewById(R.id.btn_select).performClick();
        AddressTest.confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(checkout).receiveResult(pickShop, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("人民广场店", text(checkout, R.id.txt_shop_name));

        checkout.findViewById(R.id.txt_select_addr).performClick();
        Intent pickAddr = shadowOf(checkout).getNextStartedActivityForResult().intent;
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class, pickAddr).setup().get();
        ListView lv = list.findViewById(R.id.list_address);
        waitFor(() -> lv.getAdapter() != null && AddressTest.rows(lv) != null);
        AddressTest.row(lv, 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(checkout).receiveResult(pickAddr, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("张三", text(checkout, R.id.txt_receiver_name));
    }

    /** The home tab's 附近商家 entry opens this screen (AppShellTest); here it is started directly. */
    @Test
    public void nearbySellersFollowTheDeviceLocation() {
        System.setProperty("baidu.location.lat", "31.2397");
        System.setProperty("baidu.location.lng", "121.4998");
        try {
            NearbySellerActivity nearby = Robolectric.buildActivity(NearbySellerActivity.class).setup().get();
            MapView mv = nearby.findViewById(R.id.bmapView);
            BaiduMap baidu = mv.getMap();
            waitFor(() -> baidu.getOverlays().size() >= 5);
            // First the current-location marker, which opens nothing, then the shops by distance.
            assertNull(((Marker) baidu.getOverlays().get(0)).getExtraInfo());
            List<String> names = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                names.add(shopName(baidu.getOverlays().get(i)));
            }
            assertEquals(List.of("陆家嘴店", "人民广场店", "静安寺店", "徐家汇店"), names);
            baidu.performMarkerClick((Marker) baidu.getOverlays().get(1));
            assertEquals("021-60000004", ((TextView) mv.findViewById(R.id.txt_phone)).getText().toString());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }
}
