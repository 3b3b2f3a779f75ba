/*
 * Exercises the address list, the address form, the region picker and the map picker, passing
 * activity results between them by hand. logIn signs in straight through BaseDataLoader with a
 * username and password instead of the Login screen. rows and row reach past any
 * HeaderViewListAdapter to the data rows and bind a fresh view each call. pickOnMap completes a
 * map pick, and isDefault tells a default row by the drawable its icon was created from. The
 * seeded data differs per member: test starts with two addresses and friend's first page shows
 * three.
 */
package com.velreno.zxc.customer.address;

import static com.velreno.zxc.customer.ListGestures.drag;
import static com.velreno.zxc.customer.ListGestures.hint;
import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.AddrListActivity;
import com.velreno.zxc.customer.activity.EditAddrActivity;
import com.velreno.zxc.customer.activity.RegionPickActivity;
import com.velreno.zxc.customer.activity.SelectAddrFrmMap;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.ResObj;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Addresses: the list, the form, the region picker and the map picker against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule();

    /** Logs in as the seed member through the app's own login call, as auto-login does. */
    static void logIn() {
        // The seed member here is the account named test.
        logIn("test");
    }

    static void logIn(String username) {
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries the flag that waitFor polls.
        final boolean[] done = {false};
        Map<String, Object> p = new HashMap<>();
        p.put("username", username);
        // test sends 123456, and every other name, such as friend, sends 654321.
        p.put("enPassword", "test".equals(username) ? "123456" : "654321");
        // Success and failure both end the wait, so a refused login does not hang here; a later
        // step fails instead.
        new BaseDataLoader(new BaseDataLoader.DataloaderCallback() {
            public void loadComplete(HttpTag tag, int retCode, String url, ResObj resObj) { done[0] = true; }

            public void loadFail(HttpTag tag, String url, String retMsg) { done[0] = true; }
        }, RuntimeEnvironment.getApplication()).load(1, false, true, HttpTag.SMS_LOGIN, "login/submit.jhtml", p);
        waitFor(() -> done[0]);
    }

    static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        // The list may wrap its adapter with header and footer rows. Unwrapping leaves only the
        // data rows, so counts and positions skip the pull hints.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView list, int i) {
        // convertView is null, so every call inflates and binds a new view, and two reads of the
        // same row give two different views.
        return rows(list).getView(i, null, list);
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AddrListActivity openList() {
        AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.list_address);
        // This waits for an adapter only, not for rows. Callers that need a count either wait
        // again or read it after this.
        waitFor(() -> lv.getAdapter() != null && rows(lv) != null);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the map the form started, waits for its lookup, selects and returns its answer. */
    static Intent pickOnMap(Activity form, boolean handBack) {
        // getNextStartedActivityForResult removes the oldest pending request, so the map must be
        // the form's earliest start that is still unread.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(SelectAddrFrmMap.class.getName(), started.getComponent().getClassName());
        SelectAddrFrmMap map = Robolectric.buildActivity(SelectAddrFrmMap.class, started).setup().get();
        MapView mv = map.findViewById(R.id.bmapView);
        // Latitude above 30 is taken as the sign that the map has moved to the looked-up place.
        // The places this file expects from pickOnMap lie near 31.
        waitFor(() -> mv.getMap().getMapStatus().target.latitude > 30);
        // One more looper turn lets anything the move queued run before select is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.btn_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent data = shadowOf(map).getResultIntent();
        // With handBack false the form never gets the result; this is for tests that only inspect
        // what the map returned.
        if (handBack) {
            shadowOf(form).receiveResult(started, Activity.RESULT_OK, data);
        }
        return data;
    }

    @Test
    public void listSetsDefaultDeletesAndEdits() {
        // test's list starts with two rows, row 0 being the default.
        logIn();
        AddrListActivity list = openList();
        ListView lv = list.findViewById(R.id.list_address);
        assertEquals(2, rows(lv).getCount());
        assertEquals("测试用户", text(row(lv, 0), R.id.txt_receiver_name));
        assertTrue(text(row(lv, 1), R.id.txt_receiver_address).endsWith("漕溪北路18号"));

        row(lv, 0); // the default row is recorded as it is shown
        // Tapping a non-default row's icon asks first. After confirm, row 1 becomes default and
        // row 0 loses it.
        row(lv, 1).findViewById(R.id.img_select_default).performClick();
        confirm();
        waitFor(() -> isDefault(lv, 1));
        assertFalse(isDefault(lv, 0));

        // Deleting row 0, which is no longer default, also asks, and the list drops to one row.
        row(lv, 0).findViewById(R.id.txt_receiver_delete).performClick();
        confirm();
        waitFor(() -> rows(lv).getCount() == 1);

        // The server keeps both changes: a fresh list shows one address, 102, as default.
        AddrListActivity again = openList();
        ListView lv2 = again.findViewById(R.id.list_address);
        assertEquals(1, rows(lv2).getCount());
        assertEquals("张三", text(row(lv2, 0), R.id.txt_receiver_name));
        assertTrue(isDefault(lv2, 0));

        // Edit opens the form filled in; saving goes through the map and update.jhtml.
        row(lv2, 0).findViewById(R.id.txt_receiver_edit).performClick();
        // Edit starts the form for a result with operate 1, and the form comes up filled from that
        // row.
        Intent edit = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(1, edit.getIntExtra("operate", 0));
        EditAddrActivity form = Robolectric.buildActivity(EditAddrActivity.class, edit).setup().get();
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.edit_receiver_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.edit_receiver_name)).setText("李四");
        form.findViewById(R.id.txt_add).performClick();
        // Save opens the map with operate_type 2 instead of saving at once. pickOnMap hands the
        // place back, and the form then saves and finishes with RESULT_OK.
        assertEquals(2, shadowOf(form).peekNextStartedActivityForResult().intent.getIntExtra("operate_type", 0));
        pickOnMap(form, true);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        ListView lv3 = openList().findViewById(R.id.list_address);
        assertEquals("李四", text(row(lv3, 0), R.id.txt_receiver_name));
    }

    @Test
    public void newAddressIsCheckedThenGetsItsAreaAndPlaceAndIsSaved() {
        logIn();
        AddrListActivity list = openList();
        list.findViewById(R.id.img_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        EditAddrActivity form = Robolectric.buildActivity(EditAddrActivity.class, add).setup().get();
        EditText name = form.findViewById(R.id.edit_receiver_name);
        EditText phone = form.findViewById(R.id.edit_receiver_phone);
        EditText addr = form.findViewById(R.id.edit_recv_addr);

        // The screen's own checks, in order: each refuses and nothing is opened.
        String[][] steps = {{"", "", "收货人信息不能为空"}, {"王五", "", "手机号码不能为空"},
                {"王五", "23800000000", "请输入正确的手机号"}, {"王五", "13700000000", "请选择所在城市"}};
        // Each step holds a name, a phone and the toast expected. The form stops at its first
        // failing check, so each step fills the field the previous one lacked. 23800000000 has
        // eleven digits yet is refused, and with both fields valid the form still needs a city.
        for (String[] step : steps) {
            name.setText(step[0]);
            phone.setText(step[1]);
            form.findViewById(R.id.txt_add).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(form).peekNextStartedActivityForResult());
        }

        // Region picker: 上海市 (1971's child) → its districts → 徐汇区, handed back as the area.
        form.findViewById(R.id.txt_city).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        RegionPickActivity region = Robolectric.buildActivity(RegionPickActivity.class, pick).setup().get();
        ListView areas = region.findViewById(R.id.address_list);
        waitFor(() -> areas.getAdapter() != null);
        // The picker opens at a first level with one row. Clicking it loads four districts, and
        // clicking the second one ends the pick.
        assertEquals("上海市", text(row(areas, 0), R.id.city_item_name));
        areas.performItemClick(null, 0, 0);
        waitFor(() -> areas.getAdapter().getCount() == 4);
        assertEquals("徐汇区", text(row(areas, 1), R.id.city_item_name));
        areas.performItemClick(null, 1, 0);
        waitFor(region::isFinishing);
        // The picker's result goes back to the form against the same intent, so the form handles
        // it as its city request.
        shadowOf(form).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertTrue(((TextView) form.findViewById(R.id.txt_city)).getText().toString().endsWith("徐汇区"));

        // With a city but no street the form refuses again. Save opens the map only once the
        // street is filled.
        form.findViewById(R.id.txt_add).performClick();
        assertEquals("收货地址不能为空", ShadowToast.getTextOfLatestToast());
        addr.setText("漕溪北路18号");
        form.findViewById(R.id.txt_add).performClick();
        Delivery placed = (Delivery) pickOnMap(form, true).getSerializableExtra("receive_address");
        // The map's answer carries coordinates near 31.196, 121.437 for the typed street, to
        // within 1e-6.
        assertEquals(31.196, placed.getLatitude(), 1e-6);
        assertEquals(121.437, placed.getLongitude(), 1e-6);
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The form's result reaches the list with no data. On RESULT_OK the list reloads, and the
        // new address shows as the third row, its text ending with the district and then the
        // street.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        ListView lv = list.findViewById(R.id.list_address);
        waitFor(() -> rows(lv).getCount() == 3);
        View saved = row(lv, 2);
        assertEquals("王五", text(saved, R.id.txt_receiver_name));
        assertTrue(text(saved, R.id.txt_receiver_address).matches(".*徐汇区漕溪北路18号"));
    }

    /** Four addresses, three a page: after a delete, page 2 comes back empty and the rows stay. */
    @Test
    public void anEmptyLoadMorePageKeepsTheRowsOnScreen() {
        // friend's first page shows three rows, as the assertion below checks.
        logIn("friend");
        AddrListActivity list = openList();
        ListView lv = list.findViewById(R.id.list_address);
        assertEquals(3, rows(lv).getCount());
        row(lv, 0).findViewById(R.id.txt_receiver_delete).performClick();
        confirm();
        waitFor(() -> rows(lv).getCount() == 2);
        // The user drags the list up for more; the empty page only ends the loading.
        drag(lv, 300, 100);
        // hint(lv, true) reads the last row of the full adapter, the footer. Its text reads as
        // loading straight after the drag, which shows the drag started a load.
        TextView footer = hint(lv, true);
        assertEquals("正在加载...", footer.getText().toString());
        // The wait ends when the footer text changes or the list is hidden. The assertions then
        // require that the list stayed visible, the empty layout stayed gone and both rows remain.
        waitFor(() -> !"正在加载...".equals(footer.getText().toString()) || !lv.isShown());
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(2, rows(lv).getCount());
    }

    /** The form's locate button: the typed text is not a known place, so the device location is used. */
    @Test
    public void locateButtonFallsBackToTheDeviceLocation() {
        // No one is logged in for this test, and the form is built without an intent.
        EditAddrActivity form = Robolectric.buildActivity(EditAddrActivity.class).setup().get();
        form.findViewById(R.id.img_location).performClick();
        // The expected place comes from the device location, not from the typed text. handBack is
        // false because only the map's answer is checked.
        Delivery placed = (Delivery) pickOnMap(form, false).getSerializableExtra("receive_address");
        assertEquals(31.2317, placed.getLatitude(), 1e-6);
        assertEquals(121.4726, placed.getLongitude(), 1e-6);
        assertEquals("南京东路300号", placed.getAddress());
    }

    /** A default row's icon asks nothing, even in a recycled row; once it is deleted, another row can be made default. */
    @Test
    public void defaultIconAsksOnlyForAnotherRow() {
        logIn();
        ListView lv = openList().findViewById(R.id.list_address);
        // The last dialog shown before the tap is kept, so the assertSame below proves the tap
        // opened no new one.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The default row bound into the recycled view of row 1.
        rows(lv).getView(0, row(lv, 1), lv).findViewById(R.id.img_select_default).performClick();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        // Deleting the default row leaves one row that is not default, and its icon does ask.
        row(lv, 0).findViewById(R.id.txt_receiver_delete).performClick();
        confirm();
        waitFor(() -> rows(lv).getCount() == 1);
        row(lv, 0).findViewById(R.id.img_select_default).performClick();
        // isShowing shows a new dialog appeared, because AlertDialog buttons dismiss their dialog
        // and confirm clicked the delete dialog's button.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        confirm();
        waitFor(() -> isDefault(lv, 0));
    }

    /** A place picked through the locate icon is saved only once the form passes its checks. */
    @Test
    public void aLocatedPlaceIsNotSavedWithAWrongPhone() {
        logIn();
        AddrListActivity list = openList();
        ListView lv = list.findViewById(R.id.list_address);
        // Edit opens the form for the first row, and its phone is then replaced by an invalid
        // number before locating.
        row(lv, 0).findViewById(R.id.txt_receiver_edit).performClick();
        EditAddrActivity form = Robolectric.buildActivity(EditAddrActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) form.findViewById(R.id.edit_receiver_phone)).setText("23800000000");
        form.findViewById(R.id.img_location).performClick();
        // The map result is handed back, yet the form's phone check still refuses with a toast.
        // The form stays open and a fresh list shows the old phone, so nothing was saved.
        pickOnMap(form, true);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals("13800000000", text(row(openList().findViewById(R.id.list_address), 0), R.id.txt_receiver_phone));
    }

    /** No fix yet: the map picker waits; the user drags it and sees the address that select returns. */
    @Test
    public void mapPickerWaitsForAFixAndShowsTheAddressItReturns() {
        // The location property is set only for this test and cleared in finally, so later tests
        // in the same JVM get the usual location behaviour.
        System.setProperty("baidu.location.type", "62");
        try {
            EditAddrActivity form = Robolectric.buildActivity(EditAddrActivity.class).setup().get();
            form.findViewById(R.id.img_location).performClick();
            SelectAddrFrmMap map = Robolectric.buildActivity(SelectAddrFrmMap.class,
                    shadowOf(form).getNextStartedActivityForResult().intent).setup().get();
            BaiduMap baidu = ((MapView) map.findViewById(R.id.bmapView)).getMap();
            // After one looper turn the map sits near latitude 22.564, and select leaves the
            // picker open.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(22.564, baidu.getMapStatus().target.latitude, 1e-3);
            map.findViewById(R.id.btn_select).performClick();
            assertFalse(map.isFinishing());
            // The user drags the map to 漕溪北路.
            baidu.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(31.196, 121.437)).build()));
            // Setting the map status stands in for a drag. After the looper turn, the address view
            // shows the street for the new centre, and select returns that same address.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("漕溪北路18号", text(map.getWindow().getDecorView(), R.id.txt_addr));
            map.findViewById(R.id.btn_select).performClick();
            assertEquals("漕溪北路18号", ((Delivery) shadowOf(map).getResultIntent().getSerializableExtra("receive_address")).getAddress());
        } finally {
            System.clearProperty("baidu.location.type");
        }
    }

    /** A default row shows the selected address icon. */
    static boolean isDefault(ListView lv, int i) {
        // Compares the resource id the icon's background was created from; it returns true only
        // when that is the selected-address drawable.
        View icon = row(lv, i).findViewById(R.id.img_select_default);
        return shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.icon_address_selected;
    }
}
