/*
 * Base for the app's plain activities. Each instance is in ActivityManagerModel.liveActivityList
 * from onCreate to onDestroy. It provides empty loader callbacks for subclasses to override, along
 * with navigation, logout, toast and dialog helpers. Logout walks the live list to finish every
 * registered screen before opening Login. Most dialog helpers hand off to DialogHelper, which
 * shows each dialog before returning it.
 */
package com.braneza.BeeFramework.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.LayoutUtil;
import com.velreno.zxc.customer.util.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base activity with empty loader callbacks for subclasses to override, plus logout, navigation,
 * toast and dialog helpers. Live instances are kept in ActivityManagerModel.liveActivityList.
 */
public class BaseActivity extends Activity implements BaseDataLoader.DataloaderCallback {
    /**
     * Only records whether the tint is on; SystemBarTintManager draws nothing.
     */
    protected SystemBarTintManager tintManager = new SystemBarTintManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static list holds a strong reference to this activity until onDestroy removes it.
        ActivityManagerModel.liveActivityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Without this removal, the static list would keep destroyed activities, and loginOut
        // would call finish on them again.
        ActivityManagerModel.liveActivityList.remove(this);
        super.onDestroy();
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {

    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {

    }

    /**
     * Sends the logout request, clears the session without waiting for the reply, finishes every
     * live activity and opens Login.
     */
    protected void loginOut() {
        // The reply is sent to this activity's loadComplete, which does nothing unless a subclass
        // overrides it; the session is cleared below without waiting for it.
        new BaseDataLoader(this, this).load(
                BaseDataLoader.LOAD_FROM_SRV,
                false,
                true,
                HttpTagDispatch.HttpTag.LOGIN_OUT,
                "/logout.jhtml",
                new HashMap<String, Object>());

        SessionUtil.clearSession();
        // A copy is walked so the live list can shrink as finished activities reach onDestroy
        // without disturbing this loop. This activity is in the list too, so it finishes as well,
        // and go still starts Login from it.
        for (Activity act : new ArrayList<Activity>(ActivityManagerModel.liveActivityList)) {
            if (act != null) {
                act.finish();
            }
        }
        go(Login.class);
    }

    protected void go(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
        // The slide transition replaces the default one; it must come right after startActivity to
        // take effect.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * A short centred toast with the rounded background, 10dp padding and 14sp white text.
     */
    public void showToast(String text) {
        TextView tv = new TextView(this);
        tv.setBackgroundResource(R.drawable.text_corner_round_normal);
        int padding = LayoutUtil.dip2px(this, 10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setGravity(Gravity.CENTER);

        // This toast is built here rather than through ToastView, so ToastView.cancel and later
        // ToastView toasts do not hide it.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(tv);
        toast.show();
    }

    public void showToastDialog(String message) {
        DialogHelper.showToastDialog(this, message);
    }

    public void showToastDialog(int resId) {
        // The resource id is turned into text here because DialogHelper only takes strings.
        DialogHelper.showToastDialog(this, getString(resId));
    }

    /**
     * The hold_on progress dialog, already shown. The caller dismisses it.
     */
    public Dialog showProgressDialog() {
        // MyProgressDialog only builds the spinner, so it is shown here; because of
        // setCanceledOnTouchOutside(false), a touch outside it does not close it.
        Dialog dialog = new MyProgressDialog(this, getString(R.string.hold_on)).mDialog;
        dialog.show();
        return dialog;
    }

    public ProgressDialog showProgressBarDialog(String title, String message) {
        return DialogHelper.showProgressBarDialog(this, title, message);
    }

    /**
     * The button labels come before message here, while showConfirmDialog takes message before
     * confirm; mixing up the order swaps the texts shown.
     */
    public Dialog showYesNoDialog(boolean cancelable, String title, String confirm, String cancel,
                                  String message, DialogInterface.OnClickListener listener) {
        return DialogHelper.showYesNoDialog(this, cancelable, title, confirm, cancel, message, listener);
    }

    public Dialog showConfirmDialog(boolean cancelable, String title, String message, String confirm,
                                    DialogInterface.OnClickListener listener) {
        return DialogHelper.showConfirmDialog(this, cancelable, title, message, confirm, listener);
    }
}
