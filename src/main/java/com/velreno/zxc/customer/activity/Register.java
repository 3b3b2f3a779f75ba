/*
 * Lets a user register an account with a phone number, a name and an SMS verification code, plus
 * an optional invite code. A single text watcher enables the register button only when phone, name
 * and code are non-blank, and enables the code button when the phone field has text and no
 * countdown is running. Tapping the code button checks the phone, requests an SMS and starts a
 * 30-second countdown; tapping register checks the input and submits it. Replies for both requests
 * arrive in loadComplete, told apart by tag. A failed code request ends the countdown early. A
 * successful registration stores the user, binds a push alias, broadcasts refreshes and closes the
 * screen after a dialog.
 */
package com.velreno.zxc.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.igexin.sdk.PushManager;
import com.braneza.BeeFramework.Utils.MD5;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.view.ToastView;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.fragment.C0_ShoppingCartFragment;
import com.velreno.zxc.customer.fragment.E0_ProfileFragment;
import com.velreno.zxc.customer.fragment.TabsFragment;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.SpInfo;
import com.velreno.zxc.customer.util.StringUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Register extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @InjectView(R.id.btn_auth_code)
    Button authCodeBtn;
    @InjectView(R.id.edit_auth_code)
    EditText authCodeEdit;
    @InjectView(R.id.edit_pwd)
    EditText pwdEdit;
    @InjectView(R.id.btn_register)
    Button registerBtn;

    @InjectView(R.id.edit_phone)
    EditText phoneNoEdit;

    @InjectView(R.id.inviteCode)
    EditText inviteCode;

    @InjectView(R.id.edit_name)
    EditText nameEdit;
    @InjectView(R.id.img_finish)
    TextView imgFinish;
    @InjectView(R.id.img_back)
    ImageView imgBack;

    // 网络数据加载
    private BaseDataLoader dataLoader = new BaseDataLoader(this, this);
    /**
     * Shared by the click handler, loadComplete and onDestroy, so it must be created in onCreate
     * before any of them can run.
     */
    private CountDownTimer timer;
    /**
     * Starts true and turns false on the first tick; the text watcher reads it so that typing in
     * the phone field during a countdown cannot re-enable the code button.
     */
    private boolean countDownFinished = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);

        // Ticks once per second for 30 s; the label shows whole seconds by integer division, e.g.
        // 29500 ms left gives "29秒再次获取".
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                authCodeBtn.setEnabled(false);
                authCodeBtn.setText(
                        String.valueOf(millisUntilFinished / 1000) + "秒再次获取");
                countDownFinished = false;
            }

            @Override
            public void onFinish() {
                // At the end the button comes back only if the phone field still has text, but the
                // label is reset either way.
                if (!TextUtils.isEmpty(phoneNoEdit.getText().toString())) {
                    authCodeBtn.setEnabled(true);
                }
                authCodeBtn.setText(R.string.send_auth_code);
                countDownFinished = true;
            }
        };


        tintManager.setStatusBarTintEnabled(false);
        initListener();

    }

    private void initListener() {
        // One watcher serves all four fields, so an edit in any of them re-evaluates both buttons
        // against the current contents of every field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (emptyValueCheck()) {
                    registerBtn.setEnabled(true);
                } else {
                    registerBtn.setEnabled(false);
                }
                // Skipped while counting down, so the disabled state set by onTick is not
                // overridden.
                if (countDownFinished) {
                    if (!TextUtils.isEmpty(phoneNoEdit.getText())) {
                        authCodeBtn.setEnabled(true);
                    } else {
                        authCodeBtn.setEnabled(false);
                    }
                }
            }
        };

        phoneNoEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        authCodeEdit.addTextChangedListener(textWatcher);

        authCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        imgBack.setOnTouchListener(this);
        imgFinish.setOnTouchListener(this);
    }


    /**
     * Returns true only when phone, name and code are all non-blank after trimming; the password
     * and invite-code fields do not take part.
     */
    private boolean emptyValueCheck() {
        return !(TextUtils.isEmpty(phoneNoEdit.getText().toString().trim())
                || TextUtils.isEmpty(nameEdit.getText().toString().trim())
                || TextUtils.isEmpty(authCodeEdit.getText().toString().trim()));
    }

    /**
     * The reply comes back through loadComplete under the GET_CAPTCHA tag.
     */
    private void getAuthCodeReq(String phoneNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "memberRegister");
        params.put("mobile", phoneNo);
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, false,
                HttpTagDispatch.HttpTag.GET_CAPTCHA,
                "common/send_sms.jhtml", params);
    }

    /**
     * Field text is sent untrimmed. The password sent is the first eight characters of
     * MD5.GetMD5Code applied to the decimal text of a random long, not the contents of pwdEdit.
     */
    private void registerRequest() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNoEdit.getText().toString());
        params.put("captcha", authCodeEdit.getText().toString());
        params.put("name", nameEdit.getText().toString());
        params.put("inviteCode", inviteCode.getText().toString());
        params.put("password", MD5.GetMD5Code(String.valueOf(new SecureRandom().nextLong())).substring(0, 8));
        dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
                HttpTagDispatch.HttpTag.REGISTER,
                "register/submit_mobile.jhtml", params);
    }

    /**
     * Checks run in order, phone format first and then Chinese characters in the password field,
     * so at most one message is shown per tap and nothing is sent if either fails.
     */
    private void register() {
        if (!StringUtil.checkPhone(phoneNoEdit.getText().toString().trim())) {
            showToastDialog(R.string.input_correct_phone_no);
        } else if (StringUtil.containsChinese(pwdEdit.getText().toString())) {
            showToastDialog(R.string.pwd_cant_contains_chinese);
        } else {
            registerRequest();
        }
    }

    /**
     * On a bad number it cancels the timer and returns false so onClick does not start a
     * countdown; otherwise it sends the trimmed number and returns true.
     */
    private boolean getAuthCode() {
        if (!StringUtil.checkPhone(phoneNoEdit.getText().toString().trim())) {
            showToastDialog(R.string.input_correct_phone_no);
            timer.cancel();
            return false;
        } else {
            getAuthCodeReq(phoneNoEdit.getText().toString().trim());
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth_code:
                // The countdown starts as soon as the request is issued, before any reply; a
                // failure reply stops it in loadComplete.
                if (getAuthCode()) {
                    timer.start();
                }
                break;
            case R.id.btn_register:
                register();
                break;
            default:
                break;
        }
    }


    //接口返回数据
    @SuppressWarnings("ConstantConditions")
    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String responseString, ResObj result) {
        super.loadComplete(tag, retCode, responseString, result);

        // Both requests report through this one callback, so the tag decides which branch handles
        // the reply.
        if (HttpTagDispatch.HttpTag.GET_CAPTCHA.equals(tag)) {
            Message message = result.getMessage();
            // When the message is null nothing happens here, and a running countdown continues to
            // its normal end.
            if (message != null) {
                if ("success".equals(message.getType())) {
                    showConfirmDialog(false, "",
                            getString(R.string.tip_captcha_sent_ok),
                            getString(R.string.i_know), null);
                } else {
                    // CountDownTimer.cancel does not call onFinish, so it is called directly to
                    // restore the label, set the flag back to true and re-enable the button if the
                    // phone field has text.
                    timer.cancel();
                    timer.onFinish();
                }
            }
        }

        if (HttpTagDispatch.HttpTag.REGISTER.equals(tag)) {
            Message message = result.getMessage();
            if (message != null) {
                String msg = message.getContent();
                // Empty server content falls back to the local success text; only the success
                // dialog uses this fallback, while the failure toast shows the raw content.
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.tip_register_ok);
                }
                if ("success".equals(message.getType())) {
                    // Storage, broadcasts and the push alias only happen when the data is a
                    // UserInfo; the success dialog is shown either way.
                    if (result.getData() instanceof UserInfo) {
                        this.sendRefreshBroadcast();
                        UserInfo userInfo = (UserInfo) result.getData();

                        // Avatar and name go to persistent preferences and the rest to the
                        // session; appending "" turns a null value into the text "null", so a
                        // missing avatar is stored as "null".
                        SpInfo spInfo = new SpInfo(this);
                        spInfo.put("url_head_portrait", userInfo.getAvatar() + "");
                        spInfo.put("username", userInfo.getName() + "");
                        SessionData.get().setVal("user_id", userInfo.getId() + "");
                        SessionData.get().setVal("phone_number", userInfo.getUsername() + "");
                        SessionData.get().setVal("password", userInfo.getPassword() + "");
                        // This second write to "phone_number" replaces the username written two
                        // lines above, so the mobile number is the value that stays.
                        SessionData.get().setVal("phone_number", userInfo.getMobile() + "");
                        SessionData.get().setVal("acc_name", userInfo.getName() + "");
                        SessionData.get().setVal("head_portrait", userInfo.getAvatar() + "");

                        // The alias is "b" followed by the user id, e.g. id 42 gives "b42".
                        PushManager.getInstance().bindAlias(this, "b" + userInfo.getId());
                    }
                    // The dialog cannot be cancelled this way; its confirm button dismisses it and
                    // then finishes the activity.
                    showConfirmDialog(false, "",
                            msg,
                            getString(R.string.dialog_ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Register.this.finish();
                                }
                            });
                } else {
                    // On failure the screen stays open and the server's message is shown centred.
                    ToastView toast = new ToastView(this, message.getContent());
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }
    }

    /**
     * Sends four local broadcasts: login, profile refresh, cart refresh and product-count refresh.
     * Only receivers registered with LocalBroadcastManager in this process receive them.
     */
    private void sendRefreshBroadcast() {

        //登录成功广播
        Intent mIntent = new Intent(BaseModel.LOGIN_BROADCAST);
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);

        //用户信息刷新
        Intent updateIntent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(updateIntent);

        //购物车最新数据刷新
        Intent freshIntent = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(freshIntent);

        Intent prdNumIntent = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
        LocalBroadcastManager.getInstance(this).sendBroadcast(prdNumIntent);

    }

    /**
     * Only delegates to the base class, so a network failure leaves a running countdown to finish
     * on its own.
     */
    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String errorStr) {
        super.loadFail(tag, url, errorStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks so the timer does not update the button after the activity is
        // destroyed.
        timer.cancel();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event on either view, including the initial press, finishes the activity, and
        // returning true consumes the event.
        switch (v.getId()) {
            case R.id.img_back:
                Register.this.finish();
                break;
            case R.id.img_finish:
                Register.this.finish();
                break;
        }
        return true;
    }
}
