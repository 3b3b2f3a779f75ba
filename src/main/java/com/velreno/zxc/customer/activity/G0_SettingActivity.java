/*
 * Settings screen that lets the user toggle push notifications, check for an app update, log out
 * or go back. onCreate inflates the layout, binds the views, routes their clicks to onClick, and
 * sets the push checkbox from the session value. onClick dispatches on the view id. Toggling push
 * goes through a confirmation dialog whose positive button writes the session flag and switches
 * the push service. The update check runs through an AppVersionChecker, whose callbacks drive a
 * progress dialog and, once a download finishes, an install intent.
 */
package com.velreno.zxc.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.igexin.sdk.PushManager;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.util.ApkUtil;

import java.io.File;

public class G0_SettingActivity extends BaseActivity implements View.OnClickListener, AppVersionChecker.OnApkLoadListener {
    /**
     * Created once in onCreate and reused for every update check; install also reads its save
     * path.
     */
    private AppVersionChecker versionChecker;

    @InjectView(R.id.action_back_iv) ImageView actionBackIv;
    @InjectView(R.id.checkbox_push) CheckBox pushCheck;
    @InjectView(R.id.action_exit_btn) Button actionExitBtn;
    @InjectView(R.id.layout_push_switch) RelativeLayout pushSwitchLayout;
    @InjectView(R.id.layout_update_check) RelativeLayout updateCheckLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g0_setting);
        // Must follow setContentView so the injector can find the views; the listener calls below
        // rely on the fields it fills.
        ButterKnife.inject(this);
        actionBackIv.setOnClickListener(this);
        actionExitBtn.setOnClickListener(this);
        updateCheckLayout.setOnClickListener(this);

        pushSwitchLayout.setOnClickListener(this);

        versionChecker = new AppVersionChecker(this);
        // A missing flag counts as on: push is switched on and the box is checked, but only the
        // local value changes, so the session entry stays null.
        Boolean bCheck = (Boolean)SessionData.get().getVal("push_status");
        if (bCheck == null) {
            bCheck = true;
            PushManager.getInstance().turnOnPush(this);
        }
        pushCheck.setChecked(bCheck);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.action_back_iv:
                finish();
                break;
            case R.id.layout_push_switch:
                pushSwitch();
                break;
            case R.id.layout_update_check:
                // Sends the installed version code as a string and names this activity as the
                // receiver of the download callbacks.
                versionChecker.execute(ApkUtil.getVersionCode() + "", this);
                break;
            case R.id.action_exit_btn:
                loginOut();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before changing push. The prompt depends on the current state (a
     * checked box shows the turn-off tip), and nothing changes on cancel.
     */
    private void pushSwitch() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DialogInterface.BUTTON_POSITIVE == which) {

                    // The session value is written before the toggle, so this line and the next
                    // both negate the pre-toggle state. For example, a checked box stores false,
                    // then unchecks, and push is turned off below.
                    SessionData.get().setVal("push_status", !pushCheck.isChecked());
                    pushCheck.setChecked(!pushCheck.isChecked());

                    if (pushCheck.isChecked()) {
                        PushManager.getInstance().turnOnPush(G0_SettingActivity.this);
                    }
                    else {
                        PushManager.getInstance().turnOffPush(G0_SettingActivity.this);
                    }

                }
            }
        };
        String sTip;
        if (pushCheck.isChecked()) {
            sTip = getString(R.string.tip_turn_off_push);
        }
        else {
            sTip = getString(R.string.tip_turn_on_push);
        }
        showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel), sTip, clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(versionChecker
                .getSavePath())),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
    private ProgressDialog progressDialog;
    @Override
    public void apkLoadComplete(String url, File file) {
        // Closing and clearing the dialog lets a later download create a fresh one in apkLoading.
        if (progressDialog != null ) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (file != null) {
            install(file.getAbsolutePath());
        }
    }

    @Override
    public void apkLoading(String url, long total, long completeSize) {
        if (progressDialog == null) {
            progressDialog = showProgressBarDialog("正在下载","请稍后...");
        }
        // Scales bytes to the dialog's range in floating point: 512 of 1024 bytes with a max of
        // 100 gives 50.
        int progress = (int) ((double) completeSize * progressDialog.getMax() / total);
        progressDialog.setProgress(progress);
    }

    @Override
    public void apkLoadFail(String url, int status, String info)
    {
        // The failure message appears only when a progress dialog was open, that is, after at
        // least one progress callback.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            showToast(info);
        }
    }
}
