/*
 * Resets a password by SMS code: the user enters a phone number, a new password and the code. One
 * TextWatcher on all three fields enables the reset button only when every trimmed field is
 * filled, and the code button only when the phone is non-empty and the 30-second countdown is not
 * running. The code button checks the phone, starts the countdown and sends GET_CAPTCHA. The reset
 * button checks the phone and sends SMS_REST_PWD. A reply carrying UserInfo stores the user in
 * SpInfo and SessionData, opens GBShopMainActivity unless one is still alive, and closes the
 * screen.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.SpInfo;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForgetPwd extends BaseActivity implements View.OnClickListener,View.OnTouchListener{
    @InjectView(R.id.btn_forget_pwd)
    Button forgetPwdBtn;   // 忘记密码按钮

    @InjectView(R.id.edit_phone)
    EditText phoneNoEdit;  // 手机号

    @InjectView(R.id.edit_pwd)
    EditText pwdEdit;

    @InjectView(R.id.edit_auth_code)
    EditText authCodeEdit;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.btn_auth_code)
    Button authCodeBtn;

    @InjectView(R.id.img_finish)
    TextView imgFinish;

    /**
     * Built in onCreate and cancelled in onDestroy, so its ticks never touch the views after the
     * screen is gone.
     */
    private CountDownTimer timer;
    private BaseDataLoader dataLoader = new BaseDataLoader(this,this);
    /**
     * Cleared on every tick and set again in onFinish; the TextWatcher reads it so typing cannot
     * re-enable the code button mid-countdown.
     */
    private boolean countDownFinished = true;   // 倒计时是否结束，结束才能再次获取验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.inject(this);

        // 30000 ms total with a 1000 ms interval. Integer division gives whole seconds, e.g. 29500
        // ms left shows 29秒.
        timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                authCodeBtn.setEnabled(false);
                authCodeBtn.setText(millisUntilFinished/1000+"秒");
                countDownFinished = false;
            }

            @Override
            public void onFinish() {
                // Re-enables the code button only when a phone number is present, matching the
                // rule the TextWatcher applies.
                if(!TextUtils.isEmpty(phoneNoEdit.getText().toString())){
                    authCodeBtn.setEnabled(true);
                }
                authCodeBtn.setText(R.string.send_auth_code);
                countDownFinished = true;
            }
        };

        initListener();
    }

    private void initListener(){

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(emptyValueCheck()){
                    forgetPwdBtn.setEnabled(true);
                }else{
                    forgetPwdBtn.setEnabled(false);
                }
                // This check uses the untrimmed phone text, while emptyValueCheck trims; a phone
                // of only spaces enables the code button but not the reset button.
                if(!TextUtils.isEmpty(phoneNoEdit.getText()) && countDownFinished){
                    authCodeBtn.setEnabled(true);
                }else{
                    authCodeBtn.setEnabled(false);
                }

            }
        };
        phoneNoEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        authCodeEdit.addTextChangedListener(textWatcher);

        authCodeBtn.setOnClickListener(this);
        forgetPwdBtn.setOnClickListener(this);

        imgBack.setOnTouchListener(this);
        imgFinish.setOnTouchListener(this);
    }

    // 获取验证码
    private void getAuthCodeReq(String mobile){
        Map<String,Object> params = new HashMap<String, Object>();
        // The "resetPassword" type labels the SMS code request for this reset flow.
        params.put("type","resetPassword");
        params.put("mobile",mobile);
        dataLoader.load(1, true, false, HttpTagDispatch.HttpTag.GET_CAPTCHA,
                "common/send_sms.jhtml", params);
    }

    // 忘记密码
    private void findPwdReq(){
        Map<String,Object> params = new HashMap<String, Object>();
        // Values are trimmed before sending, matching the trimmed check that enabled the button.
        params.put("mobile",phoneNoEdit.getText().toString().trim());
        params.put("captcha",authCodeEdit.getText().toString().trim());
        params.put("newPassword",pwdEdit.getText().toString().trim());
        dataLoader.load(1,true,false, HttpTagDispatch.HttpTag.SMS_REST_PWD,
                "password/reset_mobile.jhtml",params);
    }

    /**
     * Returns true only when all three trimmed fields are non-empty, despite the name.
     */
    private boolean emptyValueCheck(){
        if(TextUtils.isEmpty(phoneNoEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(pwdEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(authCodeEdit.getText().toString().trim())){
            return false;
        }
        return true;
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        // A "success" message shows the code-sent confirmation; any other reply shows nothing from
        // here.
        if(HttpTagDispatch.HttpTag.GET_CAPTCHA.equals(tag)){
            Message message = result.getMessage();
            if(message!=null && "success".equals(message.getType())){
                showConfirmDialog(false,"",getString(R.string.tip_captcha_sent_ok),getString(R.string.i_know),null);
            }
        }
        if(HttpTagDispatch.HttpTag.SMS_REST_PWD.equals(tag)){
            // Only a UserInfo payload logs the user in; any other payload leaves the screen open.
            if(result.getData() instanceof UserInfo){
                UserInfo user = (UserInfo) result.getData();
                SpInfo spInfo = new SpInfo(this);
                spInfo.put("url_head_portrait", ""+user.getAvatar());
                spInfo.put("username", ""+user.getName());
                // Concatenation with "" stores a null value as the string "null" rather than as
                // null.
                SessionData.get().setVal("user_id", "" + user.getId());
                SessionData.get().setVal("phone_number", "" + user.getMobile());
                SessionData.get().setVal("password", "" + user.getPassword());
                SessionData.get().setVal("acc_name", "" + user.getName());
                SessionData.get().setVal("head_portrait", "" + user.getAvatar());
                // 查找仍存活的主界面
                List<Activity> actList = ActivityManagerModel.liveActivityList;
                Activity mainActivity = null;
                if(actList!=null && actList.size()>0){
                    for(Activity act:actList){
                        if(act instanceof GBShopMainActivity){
                            mainActivity = act;
                            break;
                        }
                    }
                }
                // 主界面不存在时才打开主界面
                if(mainActivity==null){
                    go(GBShopMainActivity.class);
                }
                // Closes the screen whether or not a main screen was started.
                finish();
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void getAuthCode(){
        String mobile = phoneNoEdit.getText().toString().trim();
        if(!StringUtil.checkPhone(mobile)){
            showToastDialog(R.string.input_correct_phone_no);
        }else{
            // 开始倒计时
            timer.start();
            // 发送请求
            getAuthCodeReq(mobile);
        }
    }

    private void forgetPwd(){
        String mobile = phoneNoEdit.getText().toString().trim();
        // An invalid phone shows a toast and sends nothing.
        if(!StringUtil.checkPhone(mobile)){
            showToastDialog(R.string.input_correct_phone_no);
        }else{
            findPwdReq();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_auth_code:
                getAuthCode();
                break;
            case R.id.btn_forget_pwd:
                forgetPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();
        if (MotionEvent.ACTION_UP == eventAction) {
            switch (v.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_finish:
                    finish();
                    break;
                default:
                    break;
            }
        }
        return true;
    }
}
