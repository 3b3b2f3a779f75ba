/*
 * Hosts the tabbed main screen and coordinates app-wide background work. onCreate starts the
 * network-state service, passes any push payload from the launching intent to pushIntent, runs an
 * update check, and registers a local receiver that logs in automatically from stored credentials.
 * Login replies arrive in loadComplete. On success it stores the user and broadcasts refreshes to
 * the profile, cart and tab fragments; otherwise it clears the stored session and opens the login
 * screen. onResume switches tabs from an intent extra and may re-run the update check. onKeyDown
 * exits on a second back press within three seconds, using a handler that resets the flag.
 */
package com.velreno.zxc.customer.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.activity.BaseFragmentActivity;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.view.ToastView;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.fragment.C0_ShoppingCartFragment;
import com.velreno.zxc.customer.fragment.E0_ProfileFragment;
import com.velreno.zxc.customer.fragment.TabsFragment;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.ApkUtil;
import com.velreno.zxc.customer.util.SessionUtil;
import com.velreno.zxc.customer.util.SpInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GBShopMainActivity extends BaseFragmentActivity implements AppVersionChecker.OnApkLoadListener {
    /**
     * Tab index read from the current intent in onResume; -1 means no tab was requested.
     */
    private int curr_index = -1;
    private TabsFragment tabFragment;
    private AppVersionChecker versionChecker;

    /**
     * Intent extra holding a tab index; onResume consumes it and writes -1 back so it is applied
     * only once.
     */
    public static final String KEY_CURR_SELECTED_INDEX = "curr_selected_index";

    /**
     * Sends the auto-login request; its replies come back through loadComplete and loadFail on
     * this activity.
     */
    private BaseDataLoader dataLoader = new BaseDataLoader(this, this);

    //--- 推送
    public static final String ACTION_AUTO_LOGIN = BaseActivity.class.getName() + ".autoLogin";
    /**
     * Registered in onCreate and unregistered in onDestroy, which also nulls it so the unregister
     * runs at most once.
     */
    private BroadcastReceiver mAutoReceiver;
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String EXTRA_MESSAGE = "message";
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_CONTENT = "content";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";

    // --- 推送API_KEY
    public static String API_KEY;
    public static final String CUSTOM_CONTENT = "CustomContent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        tabFragment = (TabsFragment) this.getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);

        Intent intent = new Intent();
        // setPackage limits this action-based service intent to this app. onKeyDown builds the
        // same intent to stop the service on exit.
        intent.setAction("com.BeeFramework.NetworkStateService");
        intent.setPackage(getPackageName());
        this.startService(intent);

        //--- 打开应用获取推送消息。
        if (getIntent().getStringExtra(CUSTOM_CONTENT)!=null) {
            String custom_content = getIntent().getStringExtra(CUSTOM_CONTENT);
            pushIntent(custom_content);
        }

        // The first update check runs at creation; onResume may run more.
        versionChecker = new AppVersionChecker(this,false);
        versionChecker.execute(ApkUtil.getVersionCode()+"", this);

        //------------------ 自动登录
        mAutoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Auto-login runs only when no user is logged in and both a phone number and a
                // password are stored; an empty or missing value in either skips it.
                if (GBShopMainActivity.ACTION_AUTO_LOGIN.equals(intent.getAction())) {
                    if (!SessionUtil.loginCheck()) {
                        String phone_number = (String) SessionData.get().getVal("phone_number");
                        String pwd = (String) SessionData.get().getVal("password");
                        if (!TextUtils.isEmpty(phone_number) && !TextUtils.isEmpty(pwd)) {
                            autoLogin(phone_number, pwd);
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_AUTO_LOGIN);

        LocalBroadcastManager.getInstance(this).registerReceiver(mAutoReceiver, filter);
    }

    /**
     * Posts the stored phone number as username and the stored password under enPassword. The
     * SMS_LOGIN tag lets loadComplete recognize the reply.
     */
    private void autoLogin(String username, String pwd) {
        Map<String,Object> data = new HashMap<String,Object>();
        data.put("username", username);
        data.put("enPassword", pwd);
        dataLoader.load(1, true, true, HttpTagDispatch.HttpTag.SMS_LOGIN, "login/submit.jhtml", data);
    }

    /**
     * Tells the profile, cart and product-count views, through local broadcasts, to reload after a
     * successful login.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent intentCartRefresh = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentCartRefresh);

        Intent intentProduct = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentProduct);
    }

    /**
     * Runs when the activity is brought back with a new intent. Storing it with setIntent lets the
     * onResume that follows read the tab index from the new intent instead of the original one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // 获取新的intent
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        String action = intent.getAction();

        // Only push-click intents have their payload passed on; other actions are ignored.
        if (ACTION_PUSHCLICK.equals(action)) {
            String custom_content = intent.getStringExtra(CUSTOM_CONTENT);
            pushIntent(custom_content);
        }
    }

    public void pushIntent(String custom_content) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng 统计时长
        if (GBShopManager.getUmengKey(this)!=null) {
            // Session timing is reported only when an analytics key is configured; onPause ends
            // the session under the same check.
            MobclickAgent.onResume(this, GBShopManager.getUmengKey(this), "");
        }


        curr_index = this.getIntent().getIntExtra(KEY_CURR_SELECTED_INDEX, -1);
        // Index 0 and the -1 default leave the current tab alone. A positive index is applied and
        // then overwritten with -1, so later resumes don't apply it again.
        if (curr_index > 0)
        {
            tabFragment.setCurrFragment(curr_index);
            this.getIntent().putExtra(KEY_CURR_SELECTED_INDEX,-1);
        }

        // Every resume repeats the update check until the app reports an installed update.
        if (!BeeFrameworkApp.getInstance().isUpdateInstalled()) {
            versionChecker.execute(ApkUtil.getVersionCode()+"", this);
        }
    }


    /**
     * True during the three seconds after a first back press, when a second press exits.
     */
    private boolean isExit = false;
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retValue = true;
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!isExit)
            {
                isExit = true;
                String exitStr = this.getBaseContext().getResources().getString(R.string.again_exit);
                ToastView toast = new ToastView(getApplicationContext(), exitStr);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // Schedules the handler to clear isExit after 3000 ms; a second back press before
                // then takes the exit branch.
                handler.sendEmptyMessageDelayed(0, 3000);
                BeeQuery.environment();
            }
            else
            {
                Intent intent = new Intent();
                intent.setAction("com.BeeFramework.NetworkStateService");
                intent.setPackage(getPackageName());
                // Exiting stops the network-state service started in onCreate and returns false
                // instead of consuming the key.
                this.stopService(intent);
                this.finish();
                ToastView.cancel();
                retValue = false;
            }
        }
        else
        {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    /**
     * Any message it receives clears isExit; here only the delayed empty message from onKeyDown is
     * sent to it.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj resObj) {

        super.loadComplete(tag , retCode, url, resObj);

        if (HttpTagDispatch.HttpTag.SMS_LOGIN.equals(tag)) {
            // A UserInfo payload counts as a successful login; any other payload takes the failure
            // branch.
            if (resObj.getData() instanceof UserInfo) {
                UserInfo user = (UserInfo) resObj.getData();
                SpInfo spInfo = new SpInfo(this);
                // Appending an empty string turns a null field into the text "null" rather than a
                // null entry; a user without an avatar, for example, stores "null".
                spInfo.put("url_head_portrait", user.getAvatar() + "");
                spInfo.put("username", user.getName() + "");

                SessionData.get().setVal("user_id", user.getId() + "");
                SessionData.get().setVal("phone_number", user.getUsername() + "");
                SessionData.get().setVal("password", user.getPassword() + "");

                SessionData.get().setVal("acc_name", user.getName() + "");
                SessionData.get().setVal("head_portrait", user.getAvatar() + "");
                sendRefreshBroadcast();
            }
            else {

                // On failure the stored credentials are wiped, so the auto-login receiver finds
                // them empty and skips. Push is reset to on, and the user is sent to the login
                // screen; FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing login
                // instance.
                SessionData.get().setVal("user_id", "");
                SessionData.get().setVal("phone_number", "");
                SessionData.get().setVal("password", "");

                SessionData.get().setVal("push_status", true);


                SessionData.get().setVal("phone_number", "");
                SessionData.get().setVal("acc_name", "");
                SessionData.get().setVal("head_portrait", "");

                Intent intent = new Intent(E0_ProfileFragment.ACTION_USER_LOGIN_OUT);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                Intent intentProduct = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentProduct);

                Intent intentLogin = new Intent(this, Login.class);
                intentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentLogin);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng 统计时长
        if (GBShopManager.getUmengKey(this)!=null) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    @Override
    public void apkLoadComplete(String url, File file) {
        // Dismissing and nulling lets the next download open a new progress dialog.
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
        // Floating-point scaling to the dialog range: 300 of 1200 bytes with a max of 100 gives
        // 25.
        int progress = (int) ((double) completeSize * progressDialog.getMax() / total);
        progressDialog.setProgress(progress);
    }

    @Override
    public void apkLoadFail(String url, int status, String info) {
        // A failure is reported only if a progress dialog was showing, that is, after at least one
        // progress callback.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            showToastDialog(info);
        }
    }

    private void install(String path) {
        // Opens the checker's saved file with the package-archive MIME type so the system package
        // installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(versionChecker
                .getSavePath())),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private ProgressDialog progressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep the receiver from being unregistered more than once.
        if (mAutoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAutoReceiver);
            mAutoReceiver = null;
        }
    }
}
