/*
 * Checks the main screen's account tab, the avatar flow, the account details screen and the
 * settings screen. It clicks views, hands activity results between screens the way the system
 * would, and waits on server replies through ShopServerRule.waitFor. Most cases first call
 * LoginJobsTest.logIn with a seeded number, so they rely on that member being user 1 with password
 * 123456 and on logIn finishing before any screen is built. The order inside each test matters,
 * because every screen reads the shared SessionData left by the steps before it.
 */
package com.velreno.zxc.customer.account;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static com.velreno.zxc.customer.account.LoginJobsTest.logIn;
import static com.velreno.zxc.customer.account.LoginJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.braneza.BeeFramework.BeeFrameworkConst;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.ClipImage;
import com.velreno.zxc.customer.activity.G0_SettingActivity;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.activity.MyAccountActivity;
import com.velreno.zxc.customer.activity.OrderListActivity;
import com.velreno.zxc.customer.activity.PicSelector;
import com.velreno.zxc.customer.activity.RegionPickActivity;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.util.SessionUtil;
import com.velreno.zxc.customer.util.StringUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/** Profile tab, avatar, my account and settings against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    @Rule public ShopServerRule shop = new ShopServerRule();

    /**
     * Throws a NullPointerException if the id is not in the activity's view tree, and a
     * ClassCastException if the view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the main screen and its account tab. */
    private static GBShopMainActivity profileTab() {
        // The tab click creates the account views, so the wait for txt_acc_name stops lookups from
        // running before those views exist. It does not wait for member data; callers wait for
        // that themselves.
        GBShopMainActivity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_account).performClick();
        waitFor(() -> main.findViewById(R.id.txt_acc_name) != null);
        return main;
    }

    private static String started(Activity a) {
        // Removes and returns the oldest started intent, so repeated calls read activities in the
        // order they were started. A NullPointerException results when none is pending.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileShowsMemberAndOpensRowsOrLogin() {
        // The logged-out case comes first: the name shows the not-logged-in string and the account
        // row opens Login. Clearing the started activities first drops anything the tab opened
        // while it was being built.
        GBShopMainActivity out = profileTab();
        assertEquals(out.getString(R.string.not_login), text(out, R.id.txt_acc_name));
        shadowOf(out).clearNextStartedActivities();
        out.findViewById(R.id.layout_acc).performClick();
        assertEquals(Login.class.getName(), started(out));

        // Logging in before a new main screen is built lets its tab load the member. The rank
        // appearing is taken as the sign that member data arrived, and the other fields are then
        // read without waiting.
        logIn(shop, "13800000000");
        GBShopMainActivity main = profileTab();
        waitFor(() -> "普通会员".equals(text(main, R.id.txt_acc_rank)));
        assertEquals("测试用户", text(main, R.id.txt_acc_name));
        assertEquals("100.0", text(main, R.id.txt_balance));
        assertEquals("120", text(main, R.id.txt_points));
        assertEquals("1", text(main, R.id.txt_coupon_number));
        assertEquals("1", text(main, R.id.txt_pending_payment));
        assertEquals("1", text(main, R.id.txt_appointment));
        shadowOf(main).clearNextStartedActivities();
        // Each row click is read straight after it, so every started intent belongs to the click
        // just made.
        main.findViewById(R.id.layout_unpaid).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("await_pay", orders.getStringExtra("order_type"));
        main.findViewById(R.id.layout_acc).performClick();
        assertEquals(MyAccountActivity.class.getName(), started(main));
        main.findViewById(R.id.profile_setting).performClick();
        assertEquals(G0_SettingActivity.class.getName(), started(main));
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        logIn(shop, "13800000000");
        GBShopMainActivity main = profileTab();
        shadowOf(main).clearNextStartedActivities();
        // The avatar click starts PicSelector for a result. That intent is kept so the crop's
        // result can be delivered to main against it later.
        main.findViewById(R.id.img_head_portrait).performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PicSelector.class.getName(), toPicker.getComponent().getClassName());

        PicSelector picker = Robolectric.buildActivity(PicSelector.class, new Intent(toPicker)).setup().get();
        picker.findViewById(R.id.btn_capture).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera is faked by writing a 400x300 JPEG to cache.jpg in the framework's cache
        // directory and then returning RESULT_OK with no data. The picker must therefore read the
        // photo from that file.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream f = new FileOutputStream(BeeFrameworkConst.CACHE_DIR_PATH + "/cache.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        Intent toClip = shadowOf(picker).getNextStartedActivity();
        assertEquals(ClipImage.class.getName(), toClip.getComponent().getClassName());
        // FORWARD_RESULT on the crop intent sends ClipImage's result to main, the picker's own
        // caller. The test reproduces that by delivering the crop result to main against toPicker.
        assertTrue((toClip.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        ClipImage clip = Robolectric.buildActivity(ClipImage.class, toClip).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(main).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        // The upload counts as done once head_portrait holds a path under /upload/avatar/ that
        // begins with user id 1 and a dash. String.valueOf turns a missing value into the text
        // null instead of throwing.
        waitFor(() -> String.valueOf(SessionData.get().getVal("head_portrait")).contains("/upload/avatar/1-"));
        assertEquals(main.getString(R.string.update_head_portrait_ok),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myAccountLoadsSavesAreaAndChecksPasswordAndMobile() {
        logIn(shop, "13800000000");
        // The controller is kept so the home screen can be paused and resumed later, which
        // refreshes its tab.
        ActivityController<GBShopMainActivity> home = Robolectric.buildActivity(GBShopMainActivity.class).setup();
        home.get().findViewById(R.id.bm_tv_account).performClick();
        MyAccountActivity acc = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "13800000000".equals(text(acc, R.id.txt_curr_phone)));
        assertEquals("测试用户", text(acc, R.id.edit_username));

        // The region picker's first level has one row. Clicking it loads four children, and the
        // full name of the third child is kept to compare with the saved address.
        acc.findViewById(R.id.txt_address).performClick();
        Intent toRegion = shadowOf(acc).getNextStartedActivityForResult().intent;
        RegionPickActivity region = Robolectric.buildActivity(RegionPickActivity.class, toRegion).setup().get();
        ListView list = region.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 4);
        String picked = ((com.velreno.zxc.customer.model.res.Area) list.getAdapter().getItem(2)).getFullName();
        list.performItemClick(null, 2, 0);
        waitFor(region::isFinishing);
        // The picker's own result code and intent are passed to the account screen against the
        // intent that started it, as the system would do when the picker finishes.
        shadowOf(acc).receiveResult(toRegion, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());

        type(acc, R.id.edit_username, "新名字");
        type(acc, R.id.edit_email, "new@mail.cn");
        // onDateSet is called directly with month 4. DatePicker months count from zero, so the
        // saved birthday reads 1991-05-06.
        acc.onDateSet(null, 1991, 4, 6);
        acc.findViewById(R.id.txt_save).performClick();
        waitFor(() -> ShadowToast.showedToast(acc.getString(R.string.user_info_update_ok)));
        // Back on the profile tab, it shows the new name.
        home.pause().resume();
        waitFor(() -> "新名字".equals(text(home.get(), R.id.txt_acc_name)));

        // A second account screen loads from the server, which proves the name, birthday and area
        // were stored and not only shown.
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "新名字".equals(text(again, R.id.edit_username)));
        assertEquals("1991-05-06", text(again, R.id.txt_birthday));
        assertEquals(picked, text(again, R.id.txt_address));

        // A wrong current password first gets the server's error toast. The right one, 123456,
        // then succeeds with the new-password fields still filled.
        type(again, R.id.edit_curr_pwd, "wrong1");
        type(again, R.id.edit_new_pwd, "newpw1");
        type(again, R.id.edit_confirm_pwd, "newpw1");
        again.findViewById(R.id.btn_pwd_modify).performClick();
        waitFor(() -> ShadowToast.showedToast("当前密码不正确"));
        type(again, R.id.edit_curr_pwd, "123456");
        again.findViewById(R.id.btn_pwd_modify).performClick();
        waitFor(() -> ShadowToast.showedToast(again.getString(R.string.change_pwd_ok)));

        // The phone change sends a code to the new number. Logging in with that number afterwards
        // must still give user 1.
        type(again, R.id.edit_new_phone, "13700000009");
        again.findViewById(R.id.btn_validate_code).performClick();
        waitFor(() -> shop.server.smsCode("13700000009") != null);
        type(again, R.id.edit_validate_code, shop.server.smsCode("13700000009"));
        again.findViewById(R.id.btn_modify_phone).performClick();
        waitFor(() -> ShadowToast.showedToast(again.getString(R.string.change_tel_ok)));
        SessionUtil.clearSession();
        logIn(shop, "13700000009");
        assertEquals("1", SessionData.get().getVal("user_id"));
    }

    @Test
    public void settingsSwitchPushAndLogOut() {
        logIn(shop, "13800000000");
        G0_SettingActivity set = Robolectric.buildActivity(G0_SettingActivity.class).setup().get();
        // Push is on after login. Turning it off only takes effect after the dialog's confirm, and
        // then the session's push_status is false.
        assertTrue(PushManager.getInstance().isPushOn());
        set.findViewById(R.id.layout_push_switch).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !PushManager.getInstance().isPushOn());
        assertEquals(false, SessionData.get().getVal("push_status"));

        // Exit clears the session at once and starts Login. A fresh main screen then shows the
        // not-logged-in name.
        set.findViewById(R.id.action_exit_btn).performClick();
        assertFalse(SessionUtil.loginCheck());
        assertEquals(Login.class.getName(), started(set));
        GBShopMainActivity main = profileTab();
        assertEquals(main.getString(R.string.not_login), text(main, R.id.txt_acc_name));
    }

    /** An email with a dot, hyphen and underscore before the @ and a two-level domain is saved. */
    @Test
    public void myAccountSavesAnEmailWithDotsAndASubdomain() {
        // The address has a dot, a hyphen and an underscore before the @ and two levels before the
        // final domain part.
        logIn(shop, "13800000000");
        MyAccountActivity acc = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "13800000000".equals(text(acc, R.id.txt_curr_phone)));
        type(acc, R.id.edit_email, "li.si-x_1@mail.example.com");
        acc.findViewById(R.id.txt_save).performClick();
        // Checked straight after the click, before any looper turn, so only a toast raised during
        // the click itself would fail this.
        assertFalse(ShadowToast.showedToast(acc.getString(R.string.email_format_not_correct)));
        waitFor(() -> ShadowToast.showedToast(acc.getString(R.string.user_info_update_ok)));
        MyAccountActivity again = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The expected field text is what StringUtil.processEmail makes of the address, not the
        // raw address as typed.
        waitFor(() -> StringUtil.processEmail("li.si-x_1@mail.example.com").equals(text(again, R.id.edit_email)));
    }
}
