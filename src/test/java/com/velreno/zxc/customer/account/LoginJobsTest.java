/*
 * Drives the login, registration and password-reset screens by clicking their views while
 * ShopServerRule serves the app. Afterwards it checks the session store, the push client's alias
 * and the activities each screen started. askCode and logIn are the shared steps: askCode taps the
 * code button and waits until the server holds a new code for the number and a dialog has
 * appeared, and logIn builds on it to complete a Login screen. ProfileJobsTest imports logIn and
 * type from here.
 */
package com.velreno.zxc.customer.account;

import static com.velreno.zxc.customer.ShopServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.ShopServerRule;
import com.velreno.zxc.customer.activity.GBShopMainActivity;
import com.velreno.zxc.customer.activity.ForgetPwd;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.activity.MyAccountActivity;
import com.velreno.zxc.customer.activity.Register;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.util.SessionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, register, password reset and re-login against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The rule's before gives each test a new server, a cleared session and touch mode, and its
     * after stops the server.
     */
    @Rule public ShopServerRule shop = new ShopServerRule();

    /**
     * Sets the whole text at once rather than key by key. A ClassCastException results if the id
     * is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for a code on the screen (phone field edit_phone, button btn_auth_code) and returns it. */
    static String askCode(ShopServerRule shop, Activity a, String mobile) {
        // The code held before the tap is kept so the wait can tell a freshly sent code from one
        // left by an earlier request for the same number. It is null when none was ever sent.
        String before = shop.server.smsCode(mobile);
        type(a, R.id.edit_phone, mobile);
        a.findViewById(R.id.btn_auth_code).performClick();
        // The wait also needs an alert dialog, so it ends only once the app has handled the reply,
        // not just once the server made a code. Any dialog shown earlier in the same test also
        // satisfies this part.
        waitFor(() -> shop.server.smsCode(mobile) != null && !shop.server.smsCode(mobile).equals(before)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return shop.server.smsCode(mobile);
    }

    /** Logs in through the Login screen as a user does; returns the finished Login. */
    static Login logIn(ShopServerRule shop, String mobile) {
        // The screen is built fresh and the code is typed only after askCode returns, so the login
        // click always carries the code just sent.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edit_auth_code, askCode(shop, login, mobile));
        login.findViewById(R.id.btn_login).performClick();
        // isFinishing turns true only when Login has called finish. The activity is returned so
        // callers can read what it started.
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void smsLoginStoresSessionBindsPushAndReturnsToMain() {
        // For this seeded number the test expects user 1 with password 123456. The push alias is
        // the letter b followed by the user id, as the register test also checks.
        Login login = logIn(shop, "13800000000");
        SessionData s = SessionData.get();
        assertEquals("1", s.getVal("user_id"));
        assertEquals("13800000000", s.getVal("phone_number"));
        assertEquals("123456", s.getVal("password"));
        assertEquals("测试用户", s.getVal("acc_name"));
        assertTrue(((String) s.getVal("JSESSIONID")).length() > 0);
        assertEquals("b1", PushManager.getInstance().getAlias());
        // getNextStartedActivity removes and returns the oldest intent Login started, so the main
        // screen must be the first one it opened.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(GBShopMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadPhoneLocallyAndShowsServerErrorForWrongCode() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // With the phone field empty, the code button is refused on the device with a toast.
        login.findViewById(R.id.btn_auth_code).performClick();
        assertEquals(login.getString(R.string.input_correct_phone_no), ShadowToast.getTextOfLatestToast());
        // 12800000000 has eleven digits yet is still refused, so the check looks at more than
        // length. The null smsCode afterwards shows that no request reached the server.
        type(login, R.id.edit_phone, "12800000000");
        type(login, R.id.edit_auth_code, "1234");
        // Clearing toasts makes the next assertion prove that the login button itself raised the
        // message, not the earlier code-button tap.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.input_correct_phone_no), ShadowToast.getTextOfLatestToast());
        assertNull(shop.server.smsCode("12800000000"));

        String code = askCode(shop, login, "13800000000");
        // Picks a code that is certain to differ from the real one: 000000, or 111111 when the
        // server happened to send 000000.
        type(login, R.id.edit_auth_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A wrong code leaves the screen open and stores no session.
        assertTrue(!login.isFinishing() && !SessionUtil.loginCheck());
        // the close button leaves the screen
        login.findViewById(R.id.img_finish).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Only a lone ACTION_UP at 0,0 is sent to the close icon, with no ACTION_DOWN before it,
        // and the screen is expected to finish from that.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerCreatesAccountThatLogsIn() {
        // Success is detected as loginCheck turning true, so registering is expected to sign the
        // new member in as well.
        Register reg = Robolectric.buildActivity(Register.class).setup().get();
        type(reg, R.id.edit_name, "王五");
        type(reg, R.id.edit_auth_code, askCode(shop, reg, "13700000002"));
        reg.findViewById(R.id.btn_register).performClick();
        waitFor(() -> SessionUtil.loginCheck());
        String id = (String) SessionData.get().getVal("user_id");
        assertEquals("13700000002", SessionData.get().getVal("phone_number"));
        // The id is read back rather than written out because the server assigns it to a new
        // member. The alias follows the same b-plus-id form as on login.
        assertEquals("b" + id, PushManager.getInstance().getAlias());
        // Clicking the positive button of the dialog shown after registering is what closes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(reg::isFinishing);

        // Clearing the session forces the second login to go through the server, which must now
        // know the new number and the registered name.
        SessionUtil.clearSession();
        logIn(shop, "13700000002");
        assertEquals(id, SessionData.get().getVal("user_id"));
        assertEquals("王五", SessionData.get().getVal("acc_name"));
    }

    @Test
    public void resetPasswordThenLoginReplyReLogsInWithIt() {
        Robolectric.buildActivity(GBShopMainActivity.class).setup();
        ForgetPwd fp = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        // The new password is typed before the code is requested. After the reset the session
        // holds user 1, so the reset also signs the member in.
        type(fp, R.id.edit_pwd, "abc999");
        type(fp, R.id.edit_auth_code, askCode(shop, fp, "13800000000"));
        fp.findViewById(R.id.btn_forget_pwd).performClick();
        waitFor(fp::isFinishing);
        assertEquals("1", SessionData.get().getVal("user_id"));
        // The profile tab shows the member who reset the password.
        GBShopMainActivity main = Robolectric.buildActivity(GBShopMainActivity.class).setup().get();
        main.findViewById(R.id.bm_tv_account).performClick();
        waitFor(() -> main.findViewById(R.id.txt_acc_name) != null
                && "测试用户".equals(((TextView) main.findViewById(R.id.txt_acc_name)).getText().toString()));

        // the server forgets the session: a "login" reply makes the main screen log in again (login/submit)
        SessionData.get().setVal("JSESSIONID", "gone");
        // JSESSIONID is replaced by a value the server does not know, so the account screen's
        // request gets a login reply. With phone and password stored, the app signs in again by
        // itself: it gets a new session id, keeps the reset password and opens no screen.
        MyAccountActivity acc = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> !"gone".equals(SessionData.get().getVal("JSESSIONID")) && SessionUtil.loginCheck());
        assertEquals("abc999", SessionData.get().getVal("password"));
        // A null next activity shows that re-login happened without showing Login.
        assertNull(shadowOf(acc).getNextStartedActivity());

        // nothing stored: the "login" reply opens Login
        SessionUtil.clearSession();
        // With nothing stored, the same reply must open Login instead. peek waits without removing
        // the intent, so the get below still finds it.
        MyAccountActivity acc2 = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> shadowOf(acc2).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(acc2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginScreenTurnedAndReplacedIsNotClosedByTheNewOnesLogin() {
        // recreate replaces the Login inside the same controller, as turning the device does. The
        // old instance is kept so the test can check that the new screen's successful login
        // finishes only the new one.
        ActivityController<Login> screen = Robolectric.buildActivity(Login.class).setup();
        Login old = screen.get();
        screen.recreate(); // the screen is turned: a new Login replaces the old one
        Login login = screen.get();
        type(login, R.id.edit_auth_code, askCode(shop, login, "13800000000"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertFalse(old.isFinishing());
    }
}
