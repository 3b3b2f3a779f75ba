/*
 * Shows the outcome of one shake from the two extras that ShakeActivity passes, with its button
 * simply closing the screen. init picks the title, button text and image from the type: a negative
 * type hides the title and shows "come back tomorrow"; a type of 0 shows the "nothing won" title;
 * a positive type shows the "you won" title and image.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velreno.zxc.customer.R;

public class SharkResultActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.iv_shake_result)
    ImageView ivShakeResult;
    @InjectView(R.id.tv_shake_content)
    TextView tvShakeContent;
    @InjectView(R.id.btn_shake)
    Button btnShake;
    @InjectView(R.id.tv_shake_title)
    TextView tvShakeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shake_result);

        ButterKnife.inject(this);
        init();
        initListener();

    }

    private void init() {
        Intent intent = getIntent();
        // A missing type extra defaults to 0 and is shown as the "nothing won" case.
        int type = intent.getIntExtra(ShakeActivity.SHAKE_TYPE, 0);
        String content = intent.getStringExtra(ShakeActivity.SHAKE_CONTENT);
        tvShakeContent.setText(content);

        // A negative type hides the title and uses the same "no" image as type 0.
        if (type < 0) {
            tvShakeTitle.setVisibility(View.GONE);
            btnShake.setText("明天继续");
            ivShakeResult.setBackgroundResource(R.drawable.shake_result_n);
        } else {
            btnShake.setText("继续摇一摇");
            tvShakeTitle.setVisibility(View.VISIBLE);
            if (type == 0) {
                tvShakeTitle.setText("神马都没摇到!");
                ivShakeResult.setBackgroundResource(R.drawable.shake_result_n);
            } else {
                tvShakeTitle.setText("中奖啦!");
                ivShakeResult.setBackgroundResource(R.drawable.shake_result_y);
            }
        }
    }

    private void initListener() {
        btnShake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shake:
                // Both outcomes just close this screen, which returns to the shake screen below
                // it.
                finish();
                break;
        }
    }
}
