/*
 * Screen with a code field and an add button. A trimmed, non-empty code is sent through addLoader,
 * and the reply comes back to loadComplete because the loader was given this activity. A success
 * message ends the screen with RESULT_OK; other message types except error and login show their
 * content as a toast. The back image closes the screen without setting a result, so the caller
 * gets RESULT_CANCELED.
 */
package com.velreno.zxc.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.protocol.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a coupon to the member's account by its code. A successful add returns RESULT_OK, which
 * makes CouponsActivity reload its list.
 */
public class AddCouponsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imgBack;
    private EditText editCode;
    private Button btnAdd;

    /**
     * Built in a field initializer, before onCreate, with this activity passed as both arguments.
     */
    private BaseDataLoader addLoader = new BaseDataLoader(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupons);
        imgBack = (ImageView) findViewById(R.id.img_back);
        editCode = (EditText) findViewById(R.id.edit_coupon_code);
        btnAdd = (Button) findViewById(R.id.btn_add_coupon);
        imgBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    private void addRequest(String code) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("code", code);
        // The literal 1 fills the place where BaseActivity.loginOut passes
        // BaseDataLoader.LOAD_FROM_SRV.
        addLoader.load(1, true, true, HttpTag.PRODUCT_ADD_COUPONS,
                ApiUrls.PRODUCT_ADD_COUPONS, params);
    }

    /**
     * "error" and "login" replies are already handled by BaseModel (a toast, the login screen), so
     * only other replies show their message here.
     */
    @Override
    public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        // Replies for any other tag pass through without effect.
        if (HttpTag.PRODUCT_ADD_COUPONS.equals(tag)) {
            Message message = result.getMessage();
            // A reply without a message leaves the screen open with no feedback.
            if (message == null) {
                return;
            }
            if ("success".equals(message.getType())) {
                // Set before finish so the caller's onActivityResult receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            } else if (!"error".equals(message.getType()) && !"login".equals(message.getType())
                    && !TextUtils.isEmpty(message.getContent())) {
                // Shown only for other types with non-empty content, e.g. an unknown type with
                // empty content shows nothing.
                showToast(message.getContent());
            }
        }
    }

    @Override
    public void loadFail(HttpTag tag, String url, String msg) {
        // Network failures show nothing on this screen.
        super.loadFail(tag, url, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_coupon:
                // Trimming means a code of only spaces counts as empty: "  " shows
                // add_coupons_empty and no request is sent.
                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.add_coupons_empty));
                } else {
                    addRequest(code);
                }
                break;
        }
    }
}
