/*
 * Signs a user in with a phone number and an SMS code. Requesting a code starts a 30-second
 * countdown on the code button and sends the request. Submitting the number and code sends the
 * login request, and loadComplete handles both replies by their tags. On a successful login it
 * stores the user's details in SpInfo and SessionData, binds a push alias, sends local refresh
 * broadcasts, opens the main activity and closes. A text watcher and the countDownFinished flag
 * together decide when the two buttons are enabled.
 */
package com.velreno.zxc.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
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

import com.igexin.sdk.PushManager;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BaseModel;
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

import java.util.HashMap;
import java.util.Map;

public class Login extends BaseActivity implements View.OnTouchListener,View.OnClickListener {

	@InjectView(R.id.btn_login)
	Button			loginBtn;

	@InjectView(R.id.edit_phone)
	EditText		phoneNoEdit;

	@InjectView(R.id.btn_auth_code)
	Button			authCodeBtn;

	@InjectView(R.id.txt_forget_pwd)
	TextView		txtForgotPwd;

	@InjectView(R.id.txt_register)
	TextView		txtRegister;

	@InjectView(R.id.img_finish)
	TextView		imgFinish;

	@InjectView(R.id.img_back)
	ImageView		imgBack;

	@InjectView(R.id.edit_auth_code)
	EditText		authCodeEdit;

	/**
	 * Created in onCreate and cancelled in onDestroy, so no tick touches the views after the
	 * activity is gone.
	 */
	private CountDownTimer	timer;

	private BaseDataLoader	dataLoader			= new BaseDataLoader(this, this);

	/**
	 * False while the countdown runs. The text watcher re-enables the code button only when this
	 * is true, so typing cannot cut the wait short.
	 */
	private boolean			countDownFinished	= true;

	/**
	 * Closes this screen when any login broadcast arrives, including the one this activity sends
	 * itself after a successful login.
	 */
	BroadcastReceiver		mAutoReceiver		= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		ButterKnife.inject(this);

		// Ticks every second for 30 seconds. After about 5 seconds millisUntilFinished is near
		// 25000, so the button shows 25 followed by the suffix.
		timer = new CountDownTimer(30000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				authCodeBtn.setEnabled(false);
				authCodeBtn.setText((millisUntilFinished/1000)+"秒再次获取");
				countDownFinished = false;
			}

			@Override
			public void onFinish() {
				// Re-enables the button only if a number has been entered, which matches the
				// watcher's rule.
				if (!TextUtils.isEmpty(phoneNoEdit.getText().toString())) {
					authCodeBtn.setEnabled(true);
				}
				authCodeBtn.setText(R.string.send_auth_code);
				countDownFinished = true;
			}
		};

		mAutoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		IntentFilter filter = new IntentFilter(BaseModel.LOGIN_BROADCAST);
		LocalBroadcastManager.getInstance(this).registerReceiver(mAutoReceiver, filter);

		// Fills in the number saved by an earlier login, if there is one.
		String phoneNumber = (String) SessionData.get().getVal("phone_number");
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneNoEdit.setText(phoneNumber);
		}

		tintManager.setStatusBarTintEnabled(false);

		initListener();
	}

	private void initListener() {
		txtRegister.setOnTouchListener(this);
		txtForgotPwd.setOnTouchListener(this);
		imgBack.setOnTouchListener(this);
		imgFinish.setOnTouchListener(this);
		loginBtn.setOnClickListener(this);
		authCodeBtn.setOnClickListener(this);
		
		TextWatcher textWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Login is enabled only when both fields are non-empty. The code button follows
				// the phone field, except while the countdown runs.
				loginBtn.setEnabled(!TextUtils.isEmpty(phoneNoEdit.getText().toString()) && !TextUtils.isEmpty(authCodeEdit.getText().toString()));
				if (countDownFinished) {
					authCodeBtn.setEnabled(!TextUtils.isEmpty(phoneNoEdit.getText().toString()));
				}
			}
		};
		phoneNoEdit.addTextChangedListener(textWatcher);
		authCodeEdit.addTextChangedListener(textWatcher);
		
		txtRegister.setOnTouchListener(this);

		txtForgotPwd.setOnTouchListener(this);
	}

	private void loginRequest() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", phoneNoEdit.getText().toString());
		params.put("captcha", authCodeEdit.getText().toString());
		// The SMS_LOGIN tag routes the reply to the login branch of loadComplete.
		dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, false,
				HttpTagDispatch.HttpTag.SMS_LOGIN, "login/sms.jhtml", params);
	}

	private void getAuthCodeReq(String mobile) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "memberLogin");
		params.put("mobile", mobile);
		dataLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, false,
				HttpTagDispatch.HttpTag.GET_CAPTCHA, "common/send_sms.jhtml", params);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only when the finger lifts. Returning true consumes every touch event on these
		// views.
		if (MotionEvent.ACTION_UP == event.getAction()) {
			if (R.id.txt_register == v.getId()) {
				go(Register.class);
			}
			if (R.id.txt_forget_pwd == v.getId()) {
				go(ForgetPwd.class);
			}
			
			if (R.id.img_back == v.getId() || R.id.img_finish == v.getId()) {
				finish();
			}
		}
		return true;
	}

	private void login() {
		String mobile = phoneNoEdit.getText().toString().trim();
		// Needs 11 digits, starting with 1 and then 3 to 9. For example, 13812345678 passes,
		// 12812345678 fails at its second digit, and 1381234567 fails on length.
		if (mobile.matches("^1[3-9][0-9]+") && mobile.length()==11) {
			loginRequest();
		} else {
			showToastDialog(R.string.input_correct_phone_no);
		}
	}

	private void getAuthCode() {
		String mobile = phoneNoEdit.getText().toString().trim();
		if (!StringUtil.checkPhone(mobile)) {
			showToastDialog(R.string.input_correct_phone_no);
		} else {
			// The countdown starts before the request goes out, so the button stays locked even if
			// the request fails; loadComplete undoes this on a non-success reply.
			timer.start();
			getAuthCodeReq(mobile);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_finish:
				finish();
				break;
			case R.id.btn_auth_code:
				getAuthCode();
				break;
			case R.id.btn_login:
				login();
				break;
			case R.id.txt_forget_pwd:
				go(ForgetPwd.class);
				break;
		}
	}

	@Override
	public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
		super.loadComplete(tag, retCode, url, result);
		if (HttpTagDispatch.HttpTag.GET_CAPTCHA.equals(tag)) {
			Message message = result.getMessage();
			if (message!=null) {
				// If the reply carries no message, the countdown keeps running until it ends.
				if ("success".equals(message.getType())) {
					showConfirmDialog(false,
								"",
								getString(R.string.tip_captcha_sent_ok),
								getString(R.string.i_know),
								null);
				} else {
					// Stopping the timer and then calling onFinish directly resets the button
					// text, the flag and the enabled state at once.
					timer.cancel();
					timer.onFinish();
				}
			}
		}
		// Data of any other type leaves the user on this screen.
		if (HttpTagDispatch.HttpTag.SMS_LOGIN.equals(tag) && result.getData() instanceof UserInfo) {
			sendRefreshBroadcast();
			UserInfo user = (UserInfo) result.getData();
			SpInfo spInfo = new SpInfo(this);
			// Appending an empty string turns each value into text, so a null field is stored as
			// the word null.
			spInfo.put("url_head_portrait", user.getAvatar()+"");
			spInfo.put("username", user.getName()+"");
			
			SessionData.get().setVal("user_id", user.getId()+"");
			SessionData.get().setVal("phone_number", user.getUsername()+"");
			SessionData.get().setVal("password", user.getPassword()+"");
			// This replaces the value written under the same key two lines above, so phone_number
			// ends up holding the mobile number.
			SessionData.get().setVal("phone_number", user.getMobile()+"");
			SessionData.get().setVal("acc_name", user.getName()+"");
			SessionData.get().setVal("head_portrait", user.getAvatar()+"");
			
			// For a user id of 42, the alias is b42.
			PushManager.getInstance().bindAlias(this, "b"+user.getId());
			Intent intent = new Intent(this, GBShopMainActivity.class);
			// CLEAR_TOP returns to an existing main activity in the task by removing the
			// activities above it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			finish();
		}
	}
	
	private void sendRefreshBroadcast() {
		// Sent first. Besides reaching other listeners, it triggers this activity's own receiver,
		// which calls finish.
		Intent intent = new Intent(BaseModel.LOGIN_BROADCAST);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		Intent intent1 = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

		Intent intent2 = new Intent(C0_ShoppingCartFragment.ACTION_CART_LIST_REFRESH);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent2);

		Intent intent3 = new Intent(TabsFragment.ACTION_PRD_NUM_REFRESH);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent3);
	}

	@Override
	public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
		super.loadFail(tag, url, msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and unregistering the receiver here pair with the start and
		// registration in onCreate.
		timer.cancel();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mAutoReceiver);
	}
}
