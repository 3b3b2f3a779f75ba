/*
 * Receives WeChat SDK callbacks for a payment and shows the outcome to the user. Both onCreate and
 * onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls back into onResp. For a
 * payment response with code 0, -1 or -2, a one-button dialog is shown, and its click sends a
 * local broadcast with a boolean success flag and then closes the activity. The api field must be
 * set in onCreate before onNewIntent can use it.
 */
package com.velreno.zxc.customer.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.velreno.zxc.customer.GBShopManager;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.activity.C2_PaymentActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
    /**
     * 支付成功
     */
    private final int WX_PAY_OK = 0;
    
    /**
     * 支付失败
     */
    private final int WX_PAY_FAIL = -1;
    
    /**
     * 支付取消
     */
    private final int WX_PAY_CANCEL = -2;
    
    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        
    	// The API instance is keyed to the app id from GBShopManager, and the SDK matches
    	// callbacks against it.
    	api = WXAPIFactory.createWXAPI(this, GBShopManager.getWeixinAppId(this));
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the latest callback when the
		// activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Logged before the type check, so codes from non-payment responses also appear.
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: payment response
		if (resp.getType() == 5) {
			// Separate checks on distinct codes mean at most one dialog opens; any other errCode
			// shows nothing and leaves the activity open.
			if(resp.errCode == WX_PAY_OK){
				
				final MyDialog dialog = new MyDialog(this, getString(R.string.prompt), getString(R.string.pay_success));
				dialog.show();
				// Hiding the negative button leaves a single action, and every click dismisses the
				// dialog, broadcasts and finishes.
				dialog.negative.setVisibility(View.GONE);
				dialog.setOnClickListener(new MyDialog.OnClickListener() {
					
					@Override
					public void onClick(int which) {
						dialog.dismiss();
						sendPayResultBroadCast(true);
						finish();
					}
				});
			}
			if(WX_PAY_FAIL == resp.errCode){
				final MyDialog dialog = new MyDialog(this, getString(R.string.prompt), getString(R.string.pay_err));
				dialog.show();
				dialog.negative.setVisibility(View.GONE);
				dialog.setOnClickListener(new MyDialog.OnClickListener() {
					
					@Override
					public void onClick(int which) {
						dialog.dismiss();
						sendPayResultBroadCast(false);
						finish();
					}
				});
			}
			if(WX_PAY_CANCEL == resp.errCode){
				final MyDialog dialog = new MyDialog(this, getString(R.string.prompt), getString(R.string.pay_cancel));
				dialog.show();
				dialog.negative.setVisibility(View.GONE);
				dialog.setOnClickListener(new MyDialog.OnClickListener() {
					
					@Override
					public void onClick(int which) {
						dialog.dismiss();
						// Cancellation reports false, the same as a failure, so listeners cannot
						// tell the two apart from the flag.
						sendPayResultBroadCast(false);
						finish();
					}
				});
			}
		}
	}
	
	/**
	 * 发送支付结果广播
	 */
	private void sendPayResultBroadCast(boolean isSuccessed) {
		// Listeners registered for C2_PaymentActivity.PAY_RESULT_BROADCAST read the boolean extra
		// "result", which is true only when errCode was 0.
		Intent resultIntent = new Intent(C2_PaymentActivity.PAY_RESULT_BROADCAST);// 发送支付结果广播
		resultIntent.putExtra("result", isSuccessed);
		// LocalBroadcastManager delivers only to receivers in this app's process.
		LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
	}
}
