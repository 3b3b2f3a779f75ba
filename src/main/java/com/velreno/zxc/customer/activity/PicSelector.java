/*
 * Offers two ways to get a photo: camera capture into a fixed cache file, or a pick from the
 * device image store. It passes the chosen file path to ClipImage as image_path. The hand-off
 * reuses this activity's own incoming intent, so its extras travel on, and then finishes so that
 * ClipImage's result goes to the original caller. A touch on the root layout or the back key
 * dismisses it with a slide animation.
 */
package com.velreno.zxc.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.BeeFrameworkConst;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.util.FileUtil;

import java.io.File;

/**
 * 功能：选择照片上传：拍照或从本地相册选取
 */
public class PicSelector extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.layout_root)
    RelativeLayout rootLayout;
    @InjectView(R.id.btn_capture)
    Button captureBtn;//拍照
    @InjectView(R.id.btn_select_pic)
    Button selectPicBtn;//打开本地照片

    /**
     * Request codes tell onActivityResult which of the two launched pickers is answering.
     */
    public static final int REQUEST_CODE_CAPTURE = 100;
    public static final int REQUEST_CODE_PIC = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_selector);
        // Must follow setContentView, since the views are found in the content just set, and must
        // come before initListener, which would otherwise dereference null fields.
        ButterKnife.inject(this);
        initListener();
    }

    private void initListener() {
        captureBtn.setOnClickListener(this);
        selectPicBtn.setOnClickListener(this);
        // Touches that no child consumes, such as taps outside the buttons, reach this listener
        // and close the selector with the slide-out animation.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PicSelector.this.finish();
                PicSelector.this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture: {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The same fixed cache path is built again in onActivityResult; both must stay
                // identical or ClipImage would open a different file.
                File file = new File(BeeFrameworkConst.CACHE_DIR_PATH + "/cache.jpg");
                try {
                    // Creates the directory and an empty file before the camera writes to it; a
                    // failure is only printed and the camera is still launched.
                    FileUtil.makeDIRAndCreateFile(BeeFrameworkConst.CACHE_DIR_PATH + "/cache.jpg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With EXTRA_OUTPUT the camera writes the full image to that file, which is why
                // the capture result reads the path rather than the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
                break;
            }
            case R.id.btn_select_pic: {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_PIC);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_CAPTURE == requestCode && resultCode == Activity.RESULT_OK) {
            Intent intent = getIntent();
            intent.setClass(this, ClipImage.class);
            intent.putExtra("image_path", BeeFrameworkConst.CACHE_DIR_PATH + "/cache.jpg");
            // Forwarding the result makes ClipImage answer the activity that started this
            // selector; this activity has to finish right after, as it does.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
        }

        if (REQUEST_CODE_PIC == requestCode && resultCode == Activity.RESULT_OK) {
            // The picker returns a content Uri; querying its DATA column turns it into the file
            // path that ClipImage receives as image_path.
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
            int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // An empty cursor skips the hand-off and leaves the selector open.
            if (actualimagecursor.moveToFirst()) {
                String img_path = actualimagecursor.getString(actual_image_column_index);
                Intent intent = getIntent();
                intent.setClass(this, ClipImage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("image_path", img_path);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same animation as a tap outside and is consumed by returning true;
        // other keys fall through to the base class.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            finish();
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
