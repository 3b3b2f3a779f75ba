package com.velreno.zxc.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;

import java.io.ByteArrayOutputStream;

/**
 * Shows the picture at "image_path" under ClipView's circle and returns the square under the circle
 * as JPEG bytes in "bitmap_binary" with RESULT_OK.
 */
public class ClipImage extends BaseActivity implements View.OnClickListener {

    /**
     * The circle's radius in pixels. The layout sets no radius on its ClipView, so ClipView uses
     * its default of 80 pixels.
     */
    private static final int CLIP_RADIUS = 80;

    private FrameLayout clipFrame;
    private ImageView srcPic;
    private Button okButton;
    private Button cancelButton;
    /**
     * The picture scaled to fit the frame and shown centred in it.
     */
    private Bitmap shownBitmap;
    private int frameWidth;
    private int frameHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_image);
        clipFrame = (FrameLayout) findViewById(R.id.clip_frame);
        srcPic = (ImageView) findViewById(R.id.clip_src_pic);
        okButton = (Button) findViewById(R.id.clip_ok);
        cancelButton = (Button) findViewById(R.id.clip_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The picture is scaled once the frame has its size.
        clipFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (shownBitmap == null && clipFrame.getWidth() > 0) {
                    showImage();
                }
            }
        });
    }

    private void showImage() {
        frameWidth = clipFrame.getWidth();
        frameHeight = clipFrame.getHeight();
        // Before layout the screen size stands in for the frame.
        if (frameWidth <= 0 || frameHeight <= 0) {
            frameWidth = getResources().getDisplayMetrics().widthPixels;
            frameHeight = getResources().getDisplayMetrics().heightPixels;
        }
        String path = getIntent().getStringExtra("image_path");
        if (path == null) {
            return;
        }
        // Large pictures are first decoded at a reduced size no smaller than the frame.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= frameWidth && opts.outHeight / (sample * 2) >= frameHeight) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) frameWidth / bitmap.getWidth(), (float) frameHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        shownBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        srcPic.setImageBitmap(shownBitmap);
    }

    /**
     * Cuts the square around the circle out of the shown picture, keeping only the part inside the
     * picture. Null when there is no picture.
     */
    private Bitmap clip() {
        if (shownBitmap == null) {
            showImage();
        }
        if (shownBitmap == null) {
            return null;
        }
        int left = (frameWidth - shownBitmap.getWidth()) / 2;
        int top = (frameHeight - shownBitmap.getHeight()) / 2;
        int x = Math.max(0, frameWidth / 2 - CLIP_RADIUS - left);
        int y = Math.max(0, frameHeight / 2 - CLIP_RADIUS - top);
        int right = Math.min(shownBitmap.getWidth(), frameWidth / 2 + CLIP_RADIUS - left);
        int bottom = Math.min(shownBitmap.getHeight(), frameHeight / 2 + CLIP_RADIUS - top);
        if (right <= x || bottom <= y) {
            return null;
        }
        return Bitmap.createBitmap(shownBitmap, x, y, right - x, bottom - y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_ok: {
                Bitmap clipped = clip();
                if (clipped == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                Intent data = new Intent();
                data.putExtra("bitmap_binary", out.toByteArray());
                setResult(RESULT_OK, data);
                finish();
                break;
            }
            case R.id.clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
