/*
 * Shows the code and the HTML introduction returned by a YAOQING_CODE request, and lets the user
 * share a link or open MyYaoqingListActivity. onCreate starts the request and wires the buttons.
 * loadComplete fills the two text views and stores the share URL, icon and text. The share button
 * does nothing until those are present. share builds a one-key share dialog from whichever of
 * title, text, image and link are non-empty.
 */
package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.ConfigModel;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.YaoqingCode;
import com.velreno.zxc.customer.protocol.CONFIG;

public class YaoqingCodeActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.share_btn)
	Button shareBtn;
	@InjectView(R.id.introduction)
	TextView introduction;
	@InjectView(R.id.yaoqing_code)
	TextView yaoqingCode;

	private BaseDataLoader yaoqingLoader = new BaseDataLoader(this, this);
	/**
	 * Set only in loadComplete; a null shareUrl or shareContent makes the share button ignore
	 * taps.
	 */
	private String shareUrl;
	private String shareIcon;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_yaoqing_code);
		ButterKnife.inject(this);

		sendYaoqingCodeRequest(true);

		shareBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps are ignored until loadComplete has set the URL and content. shareIcon may
				// still be null here.
				if(shareUrl == null|| shareContent == null){
					return;
				}
				CONFIG config = null;
				if (ConfigModel.getInstance() != null){
					config = ConfigModel.getInstance().config;
				}
				share(getString(R.string.app_name), shareContent, shareIcon, shareUrl);
			}
		});

		// img_back and yaoqing_list_btn are not injected fields, so they are looked up here and
		// routed to onClick.
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.yaoqing_list_btn).setOnClickListener(this);
	}

	private void share(String title,String content,String imgUrl,String url) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，微信、QQ和QQ空间等平台使用
		if(!TextUtils.isEmpty(title)) {
			oks.setTitle(title);
		}
		// text是分享文本，所有平台都需要这个字段
		if(!TextUtils.isEmpty(content)) {
			oks.setText(content);
		}
		// imageUrl是网络图片的地址，Linked-In平台不支持此参数
		if(!TextUtils.isEmpty(imgUrl)) {
			oks.setImageUrl(imgUrl);
		}

		// Like the fields above, the link is set only when non-empty; a missing share icon from
		// the server just leaves the image unset.
		if(!TextUtils.isEmpty(url)) {
			oks.setUrl(url);
		}
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 请求邀请码
	 *
	 */
	private void sendYaoqingCodeRequest(boolean showDialog) {
		// Sends no parameters (a null map) to the server path.
		yaoqingLoader.load(BaseDataLoader.LOAD_FROM_SRV, showDialog,
				true, HttpTagDispatch.HttpTag.YAOQING_CODE,
				"/member/inviter/info.jhtml", null);
	}

	@Override
	public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode,String url, ResObj result) {
		// A null result returns before the base class's loadComplete runs.
		if (result == null)
			return;

		super.loadComplete(tag, retCode, url, result);
		Log.d("http", "tag = " + tag);
		if(HttpTagDispatch.HttpTag.YAOQING_CODE.equals(tag)){
			// Data of any other type leaves the text views and share fields unchanged, so sharing
			// stays disabled.
			if(result.getData() instanceof YaoqingCode){
				YaoqingCode resObj = (YaoqingCode)result.getData();
				if(resObj != null){
					yaoqingCode.setText(resObj.invateCode);
					// introduction arrives as HTML and is rendered as styled text.
					introduction.setText(Html.fromHtml(resObj.introduction));
					shareUrl = resObj.share_url;
					shareIcon = resObj.share_icon;
					shareContent = resObj.share_content;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_back:
				finish();
				break;
			// Opens MyYaoqingListActivity on top of this screen without finishing it.
			case R.id.yaoqing_list_btn:
				Intent intent = new Intent(this, MyYaoqingListActivity.class);
				this.startActivity(intent);
				break;
			default:
				break;
		}
	}
}
