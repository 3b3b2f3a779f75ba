/*
 * Posts a customer's consultation question about one product, guarded by a server captcha. The
 * captcha image is fetched from the service using the session id from SessionData as its id, and
 * tapping the image fetches a new one. Publish checks the form locally and sends the product id,
 * text and captcha through consulationLoader with the PRODUCT_PUBLISH_CONSULATION tag.
 * loadComplete picks out that tag, and a success message opens a dialog whose button returns
 * RESULT_OK and finishes.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BeeQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.http.SessionData;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.Map;

public class PublishConsulationActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.tv_goods_name)
    TextView goodsName;
    @InjectView(R.id.edit_consulation)
    EditText consulation;
    @InjectView(R.id.edit_captcha)
    EditText editCaptcha;
    @InjectView(R.id.btn_publish)
    Button publish;
    @InjectView(R.id.iv_captchas)
    ImageView captchas;
    private ImageLoader imageLoader = BeeFrameworkApp.getInstance().getImageLoader();
    private DisplayImageOptions options;
    private String sid;
    private BaseDataLoader consulationLoader = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_consulation);
        ButterKnife.inject(this);
        init();
        initListener();
    }

    private void init() {
        // The session id is sent as captchaId in every captcha request, so each image this screen
        // loads carries the same id.
        sid = (String) SessionData.get().getVal("JSESSIONID");
        goodsName.setText(getIntent().getStringExtra("goods_name"));
        // Memory and disk caching are off because every captcha request uses the same URL; a
        // cached bitmap would otherwise be shown again instead of a new captcha.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .build();
        imageLoader.displayImage(BeeQuery.serviceUrl() + "/common/captcha.jhtml?type=consultation&captchaId=" + sid, captchas, options);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        publish.setOnClickListener(this);
        captchas.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_captchas:
                // Reloads the same URL; with caching off this fetches a new image rather than
                // showing the old one again.
                imageLoader.displayImage(BeeQuery.serviceUrl() + "/common/captcha.jhtml?type=consultation&captchaId=" + sid, captchas, options);
                break;
            case R.id.btn_publish:
                String content = consulation.getText().toString();
                String captcha = editCaptcha.getText().toString();
                // The captcha is checked first, so a form with both fields empty reports the
                // missing captcha.
                if (TextUtils.isEmpty(captcha)) {
                    showToastDialog("验证码不能为空");
                    return;
                }

                // Length counts characters, spaces included: "good" (4) is rejected and "hello"
                // (5) passes.
                if (content.length() < 5) {
                    showToastDialog("评论字数不少于5");
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", getIntent().getStringExtra("product_id"));
                params.put("content", content);
                params.put("captcha", captcha);
                // The tag routes the server's reply to the matching branch in loadComplete.
                consulationLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.PRODUCT_PUBLISH_CONSULATION, "/consultation/save.jhtml", params);
                break;
        }
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if (HttpTagDispatch.HttpTag.PRODUCT_PUBLISH_CONSULATION.equals(tag)) {
            Message message = result.getMessage();
            // A null message, or any type other than success, leaves the screen open with no
            // dialog from this method.
            if (message != null && "success".equals(message.getType())) {
                showConfirmDialog(false, "", message.getContent(), getString(R.string.i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The caller only sees RESULT_OK once the user dismisses the dialog, not
                        // when the reply arrives.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });

            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        // Only delegates, so failures are handled entirely by the base activity.
        super.loadFail(tag, url, msg);
    }
}
