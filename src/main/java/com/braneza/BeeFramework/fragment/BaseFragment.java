/*
 * A base fragment that gives subclasses shared UI helpers: a centred styled toast, a "hold on"
 * progress dialog, yes/no and one-button alert dialogs, and activity launching with a slide
 * transition. It implements both response callback interfaces with empty bodies, so subclasses
 * override only what they need. loginOut ties these together. It sends a logout request through
 * the field loader, clears the session, finishes each live activity in ActivityManagerModel's
 * list, and then opens Login through go.
 */
package com.braneza.BeeFramework.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.Login;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.LayoutUtil;
import com.velreno.zxc.customer.util.SessionUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment  implements BusinessResponse, BaseDataLoader.DataloaderCallback {
	/**
	 * The loader is given this fragment as its callback, so replies to the logout request arrive
	 * in loadComplete or loadFail, which do nothing here.
	 */
	private BaseDataLoader loginOutLoader = new BaseDataLoader(this, getActivity());
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
	}
	
	@Override
	public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
		
	}
	
	@Override
	public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
		
	}
	
	/**
	 * 登出
	 * */
	protected void loginOut() {
		// The request is tagged LOGIN_OUT and sent to /logout.jhtml with no parameters. The
		// session is cleared right after the call, without waiting for the reply.
		loginOutLoader.load(
				BaseDataLoader.LOAD_FROM_SRV, 
				false,
				true, 
				HttpTagDispatch.HttpTag.LOGIN_OUT, 
				"/logout.jhtml", 
				new HashMap<>());
		
		SessionUtil.clearSession();
		List<Activity> acts = ActivityManagerModel.liveActivityList;
		// The host activity is in this list too; finish() only asks it to close, so getActivity()
		// is still available when go() launches Login.
		for (Activity act : acts) {
			if (act != null) {
				act.finish();
			}
		}
		go(Login.class);
	}
	
	/**
	 * 打开新的activity
	 * 
	 * @param cls
	 */
	protected void go(Class<? extends Activity> cls) {
		Intent intent = new Intent(getActivity(), cls);
		startActivity(intent);
		// Called right after startActivity so the slide animation applies to that transition.
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
   
	/**
	 * 提示信息
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		TextView tv = new TextView(getActivity());
		tv.setBackgroundResource(R.drawable.text_corner_round_normal);
		// The 10dp padding is converted to pixels for the current screen density before it is
		// applied to all four sides.
		int padding = LayoutUtil.dip2px(getActivity(), 10);
		tv.setPadding(padding, padding, padding, padding);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setTextColor(Color.parseColor("#ffffff"));
		tv.setGravity(Gravity.CENTER);

		// A custom view replaces the standard toast layout, so the rounded background and white
		// 14sp text control the look.
		Toast toast = new Toast(getActivity());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(tv);
		toast.show();
	}
	
	public MyProgressDialog showProgressDialog() {
		// This builds a MyProgressDialog with the hold_on text and returns it to the caller.
		return new MyProgressDialog(getActivity(), getString(R.string.hold_on));
	}

	/**
	 * Both buttons share one listener, which tells them apart by its which argument. The dialog is
	 * shown before it is returned.
	 */
	public Dialog showYesNoDialog(final boolean cancelable, String title, String confirm, String cancel, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.setPositiveButton(confirm, listener)
				.setNegativeButton(cancel, listener).setTitle(title).setMessage(message).setCancelable(cancelable).create();

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// When cancelable is false, BACK is consumed so the dialog stays open until a
				// button is pressed. Returning false hands every other key to default handling.
				if (cancelable == false && keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		dialog.show();
		return dialog;
	}

	/**
	 * Works like showYesNoDialog but has only a positive button, so the listener sees only that
	 * button's clicks.
	 */
	public Dialog showConfirmDialog(final boolean cancelable, String title, String message, String confirm, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		AlertDialog dialog = builder.setPositiveButton(confirm, listener).setTitle(title).setMessage(message).setCancelable(cancelable).create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (cancelable == false && keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		dialog.show();
		return dialog;
	}
	
}
