/*
 * Lets the user view and edit their account: the profile name, birthday, gender, email and area,
 * the login password, and a mobile number confirmed with an SMS code. onCreate binds the views,
 * wires the listeners and requests the current user and region data. Each request goes through a
 * BaseDataLoader with an HttpTag, and loadComplete branches on that tag to fill the form or report
 * success. Click handlers validate input locally and send a request only when every check passes.
 * Callbacks share two pieces of state, the unmasked email and the chosen areaId, and save sends
 * these instead of the raw field text.
 */
package com.velreno.zxc.customer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.fragment.DateSelector;
import com.velreno.zxc.customer.fragment.E0_ProfileFragment;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Area;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.UserInfo;
import com.velreno.zxc.customer.util.SpInfo;
import com.velreno.zxc.customer.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for every clickable view and the date-set listener for
 * the birthday picker.
 */
@SuppressLint("NewApi")
public class MyAccountActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

	@InjectView(R.id.txt_save) TextView txtSave; // 保存
	@InjectView(R.id.txt_birthday) TextView txtBirthday; // 生日
	@InjectView(R.id.btn_pwd_modify) Button modifyPwdBtn; // 密码修改按钮
	@InjectView(R.id.btn_modify_phone) Button modifyPhoneBtn; // 手机号码修改按钮
	@InjectView(R.id.btn_validate_code) Button validateCodeBtn; // 验证码获取按钮
	@InjectView(R.id.spinner_gender) Spinner spinnerGender; // 性别
	@InjectView(R.id.txt_address) TextView txtAddress; // 地址
	@InjectView(R.id.img_back) ImageView imgBack; // 回退按钮
	@InjectView(R.id.edit_curr_pwd) EditText currPwdEdit; // 当前密码编辑框
	@InjectView(R.id.edit_confirm_pwd) EditText confirmPwdEdit; // 重复密码编辑框
	@InjectView(R.id.edit_new_pwd) EditText newPwdEdit; // 新密码编辑框
	@InjectView(R.id.edit_username) EditText editUsername; // 用户名编辑框
	@InjectView(R.id.edit_email) EditText editEmail; // 邮箱编辑框
	@InjectView(R.id.txt_curr_phone) TextView txtCurrPhone; // 当前手机号
	@InjectView(R.id.edit_new_phone) EditText newPhoneEdit; // 新手机号
	@InjectView(R.id.edit_validate_code) EditText validateCodeEdit; // 验证码

	/**
	 * All loaders are built with this activity for both arguments. The HttpTag passed to load,
	 * checked in loadComplete, decides which reply is which.
	 */
	private BaseDataLoader modifyPwdLoader = new BaseDataLoader(this, this);
	private BaseDataLoader userLoader = new BaseDataLoader(this, this);
	private BaseDataLoader updateLoader = new BaseDataLoader(this, this);
	private BaseDataLoader cityLoader = new BaseDataLoader(this, this);
	private BaseDataLoader changeTelLoader = new BaseDataLoader(this, this); // 更换电话号码
	private BaseDataLoader getCaptchaLoader = new BaseDataLoader(this, this); // 获取验证码

	/**
	 * Request code passed to RegionPickActivity and matched in onActivityResult, so only that
	 * result updates the area.
	 */
	private final int REQUEST_CODE_ADDR = 238; // 修改地址时的请求码
	/**
	 * -1 means no area is known yet. It stays -1 until the profile includes an area or the user
	 * picks one, and in that case save sends the string "-1".
	 */
	private long areaId = -1;

	/**
	 * Real email address, kept apart from editEmail, whose text may hold a display form containing
	 * '*'. Save validates and sends this value, not the field text.
	 */
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		// Injection must follow setContentView so the ids resolve, and must come before
		// initListener, which uses the bound fields.
		ButterKnife.inject(this);
		initListener();
		// Both requests go out together, and loadComplete handles their replies independently by
		// tag.
		userRequest();
		cityRequest();
	}

	private void initListener() {
		txtBirthday.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		txtSave.setOnClickListener(this);
		modifyPwdBtn.setOnClickListener(this);
		modifyPhoneBtn.setOnClickListener(this);
		validateCodeBtn.setOnClickListener(this);
		txtAddress.setOnClickListener(this);

		// On any focus change, gained or lost, text containing '*' is replaced by the stored email
		// so the user edits the full address.
		editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (editEmail.getText().toString().contains("*")) {
					editEmail.setText(email);
				}
			}
		});

		editEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Text containing '*' is taken as the display form and ignored, so email only
				// follows text the user typed or that was restored.
				if (!editEmail.getText().toString().contains("*")) {
					email = editEmail.getText().toString();
				}
			}
		});
	}

	/**
	 * 获取用户信息
	 */
	private void userRequest() {
		// Fetches the profile; the UserInfo result reaches initView through the CURR_USER branch
		// of loadComplete.
		userLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.CURR_USER,
				"member/profile/get_current.jhtml",
				new HashMap<String, Object>());
	}

	/**
	 * 获取城市信息
	 */
	private void cityRequest() {
		cityLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.REGION,
				"common/area.jhtml",
				new HashMap<String, Object>());
	}
	/**
	 * Sends all five profile fields in one update as given; the caller has already turned areaId
	 * into text.
	 */
	private void updateUserInfoRequest(String name, String birth, String areaId, String gender, String email) {
		Map<String, Object> params = new HashMap<>();
		params.put("name", name);
		params.put("birth", birth);
		params.put("areaId", areaId);
		params.put("gender", gender);
		params.put("email", email);
		updateLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.UPDATE_USER_INFO,
				"member/profile/update.jhtml",
				params);
	}

	/**
	 * 密码修改
	 */
	private void changePwdRequest(String currPwd, String newPwd) {
		Map<String, Object> params = new HashMap<>();
		params.put("currentPassword", currPwd);
		params.put("password", newPwd);
		modifyPwdLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.CHANGE_PWD,
				"member/password/update.jhtml",
				params);
	}

	/**
	 * Sends the displayed current number along with the new number and the entered SMS code. The
	 * CHANGE_TEL branch of loadComplete handles the reply.
	 */
	private void modifyTelRequest(String currMobile, String mobile, String captcha) {
		Map<String, Object> params = new HashMap<>();
		params.put("currentMobile", currMobile);
		params.put("mobile", mobile);
		params.put("captcha", captcha);
		modifyPwdLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.CHANGE_TEL,
				"member/profile/update_mobile.jhtml",
				params);
	}

	/**
	 * Requests an SMS code for mobile; the phone-change flow passes the type "modifyMobile".
	 */
	private void getCaptchaRequest(String type, String mobile) {
		Map<String, Object> params = new HashMap<>();
		params.put("type", type);
		params.put("mobile", mobile);
		modifyPwdLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true,
				HttpTagDispatch.HttpTag.GET_CAPTCHA,
				"common/send_sms.jhtml",
				params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back: { // 返回按钮
				finish();
				break;
			}
			case R.id.txt_save: { // 保存按钮
				// Checks run in order, and the first failure shows its message and stops: empty
				// name, then empty email, then email format.
				if (TextUtils.isEmpty(editUsername.getText())) {
					showToastDialog(R.string.name_cant_empty);
				} else if (TextUtils.isEmpty(email)) {
					showToastDialog(R.string.email_cannot_be_empty);
				} else if (!email.matches("[A-Za-z0-9._-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]+")) {
					showToastDialog(R.string.email_format_not_correct);
				} else {
					// Sends the adapter item, "male" or "female", not the label text shown in the
					// row.
					String gender = spinnerGender.getSelectedItem().toString();
					updateUserInfoRequest(editUsername.getText().toString(),
							txtBirthday.getText().toString(),
							areaId + "", gender, email);
				}
				break;
			}
			case R.id.txt_birthday: { // 选择生日按钮
				// The picked date comes back through onDateSet.
				DateSelector dateSelector = new DateSelector(this);
				dateSelector.show(getFragmentManager(), "tag");
				break;
			}
			case R.id.txt_address: { // 选择地址按钮
				Intent intent = new Intent(this, RegionPickActivity.class);
				// The picked area comes back through onActivityResult under REQUEST_CODE_ADDR.
				startActivityForResult(intent, REQUEST_CODE_ADDR);
				break;
			}
			case R.id.btn_validate_code: { // 获取验证码
				String mobile = newPhoneEdit.getText().toString();
				// Accepts exactly 11 characters: a leading '1' followed only by digits.
				// "12345678901" passes, while "22345678901" and the 10-character "1234567890"
				// fail.
				if (mobile.length() == 11 && mobile.matches("^1[0-9]+")) {
					getCaptchaRequest("modifyMobile", mobile);
				} else {
					showToastDialog(R.string.input_correct_phone_no);
					newPhoneEdit.requestFocus();
				}
				break;
			}
			case R.id.btn_modify_phone: { // 修改手机号按钮
				// The current number is read from the displayed text, which initView fills from
				// the profile and a successful change overwrites.
				String currMobile = txtCurrPhone.getText().toString();
				String mobile = newPhoneEdit.getText().toString();
				String captcha = validateCodeEdit.getText().toString();
				// Applies the same mobile check as the captcha button, then requires a non-empty
				// code; the code's content is left to the server.
				if (mobile.length() == 11 && mobile.matches("^1[0-9]+")) {
					if (TextUtils.isEmpty(captcha)) {
						showToastDialog(R.string.entry_validate_code);
						validateCodeEdit.requestFocus();
					} else {
						modifyTelRequest(currMobile, mobile, captcha);
					}
				} else {
					showToastDialog(R.string.input_correct_phone_no);
					newPhoneEdit.requestFocus();
				}
				break;
			}
			case R.id.btn_pwd_modify: { // 密码修改按钮
				String currPwd = currPwdEdit.getText().toString();
				String newPwd = newPwdEdit.getText().toString();
				String confirmPwd = confirmPwdEdit.getText().toString();
				// Checks the current, new and confirmation passwords for emptiness in that order,
				// then checks that new and confirmation match. Focus moves to the field that
				// failed, and an empty confirmation reuses the new-password prompt.
				if (TextUtils.isEmpty(currPwd)) {
					showToastDialog(R.string.input_curr_pwd);
					currPwdEdit.requestFocus();
				} else if (TextUtils.isEmpty(newPwd)) {
					showToastDialog(R.string.input_new_pwd);
					newPwdEdit.requestFocus();
				} else if (TextUtils.isEmpty(confirmPwd)) {
					showToastDialog(R.string.input_new_pwd);
					confirmPwdEdit.requestFocus();
				} else if (!newPwd.equals(confirmPwd)) {
					showToastDialog(R.string.pwd_double_check);
					confirmPwdEdit.requestFocus();
				} else {
					changePwdRequest(currPwd, newPwd);
				}
				break;
			}
			default:
				break;
		}

	}

	/**
	 * Copies the profile into the form. email is set before editEmail gets its display form, so
	 * the watcher's '*' check leaves the stored value intact when that form is masked.
	 */
	private void initView(UserInfo user) {
		editUsername.setText(user.getName());
		// If the birth value cannot be converted, the stack trace is printed and the birthday text
		// keeps what it held; the rest of the form still fills.
		try {
			Date birthdate = TimeUtil.timestamp2Date(user.getBirth());
			txtBirthday.setText(TimeUtil.dateFormat(birthdate, "yyyy-MM-dd"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The adapter must be set before selecting, since setSelection indexes into its items. A
		// gender other than "male" or "female" leads to neither call.
		spinnerGender.setAdapter(new GenderAdapter());
		if ("male".equals(user.getGender())) {
			spinnerGender.setSelection(0, true);
		}
		if ("female".equals(user.getGender())) {
			spinnerGender.setSelection(1, true);
		}
		email = user.getEmail();
		editEmail.setText(StringUtil.processEmail(email));
		txtCurrPhone.setText(user.getMobile());
		Area area = user.getArea();
		// Without an area, areaId keeps its current value (-1 on first load) and the address field
		// shows a prompt.
		if (area != null) {
			areaId = area.getId();
			txtAddress.setText(area.getFullName());
		} else {
			txtAddress.setText(R.string.click_select_specification);
		}

	}

	@Override
	public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
		super.loadComplete(tag, retCode, url, result);
		// Only a CURR_USER reply whose data is a UserInfo fills the form; any other data type is
		// ignored here.
		if (HttpTagDispatch.HttpTag.CURR_USER.equals(tag) && result.getData() instanceof UserInfo) {
			UserInfo user = (UserInfo) result.getData();
			if (user != null) {
				initView(user);
			}
		}
		if (HttpTagDispatch.HttpTag.UPDATE_USER_INFO.equals(tag)) {
			// Each update branch counts as successful only when the reply's message type is
			// exactly "success"; otherwise nothing further happens here.
			Message message = result.getMessage();
			if (message != null && "success".equals(message.getType())) {
				showToastDialog(getString(R.string.user_info_update_ok));
				// On success the new name is stored locally and in the session that the profile
				// reads, and ACTION_USER_INFO_REFRESH is broadcast so profile listeners can reload.
				SpInfo spInfo = new SpInfo(this);
				spInfo.put("username", editUsername.getText().toString());
				SessionData.get().setVal("acc_name", editUsername.getText().toString());

				Intent intent = new Intent(E0_ProfileFragment.ACTION_USER_INFO_REFRESH);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}
		}
		if (HttpTagDispatch.HttpTag.CHANGE_PWD.equals(tag)) {
			Message message = result.getMessage();
			if (message != null && "success".equals(message.getType())) {
				showToastDialog(getString(R.string.change_pwd_ok));
			}
		}
		if (HttpTagDispatch.HttpTag.CHANGE_TEL.equals(tag)) {
			Message message = result.getMessage();
			if (message != null && "success".equals(message.getType())) {
				showToastDialog(getString(R.string.change_tel_ok));
				// The displayed current number becomes the new-number field's text as read when
				// the reply arrives, not when the request was sent.
				txtCurrPhone.setText(newPhoneEdit.getText().toString());
			}
		}
	}

	@Override
	public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
		super.loadFail(tag, url, msg);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1. No zero padding is applied, so the third
		// month's seventh day gives year + "-3-7" rather than the "yyyy-MM-dd" form initView uses.
		txtBirthday.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uses only a RESULT_OK reply to the area request that carries a non-null "area" extra.
		// areaId and the address text change together, so save sends the area that is shown.
		if (REQUEST_CODE_ADDR == requestCode && Activity.RESULT_OK == resultCode) {
			Area area = (Area) data.getSerializableExtra("area");
			if (area != null) {
				areaId = area.getId();
				txtAddress.setText(area.getFullName());
			}
		}
	}

	/**
	 * Fixed two-item adapter: position 0 is "male" and position 1 is "female", the order initView
	 * relies on when selecting by gender.
	 */
	class GenderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "male" : "female";
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Inflates only when convertView is null; a recycled row reuses the holder stored as
			// its tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_gender, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Labels follow getItem by position, so position 0 gets the male label.
			if (position == 0) {
				viewHolder.txtGender.setText("男");
			} else {
				viewHolder.txtGender.setText("女");
			}
			return convertView;
		}

	}

	/**
	 * Holds the bound label of one gender row; it is created once per inflated row and kept as
	 * that row's tag.
	 */
	class ViewHolder {

		@InjectView(R.id.txt_gender) TextView txtGender;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
