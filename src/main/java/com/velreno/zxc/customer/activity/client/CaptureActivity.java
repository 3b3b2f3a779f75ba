package com.velreno.zxc.customer.activity.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velreno.zxc.customer.R;

import camera.CameraFrames;

/**
 * The code scanner. It takes camera frames while it is in front and returns the text of the first
 * code it reads in the extra "content". Callers accept the result only with result code 0
 * (RESULT_CANCELED), so a decoded code is returned with that code too; cancelling returns no data.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * How often a new frame is looked for, in milliseconds.
     */
    private static final int FRAME_INTERVAL = 200;

    private TextView statusText;
    private Button cancelButton;
    private Handler handler = new Handler();
    private MultiFormatReader reader = new MultiFormatReader();
    private boolean scanning = false;

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            Bitmap frame = CameraFrames.next();
            while (frame != null) {
                String content = decode(frame);
                if (content != null) {
                    returnContent(content);
                    return;
                }
                frame = CameraFrames.next();
            }
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        statusText = (TextView) findViewById(R.id.capture_status);
        cancelButton = (Button) findViewById(R.id.capture_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        statusText.setText(R.string.capture_scanning);
        // The first look happens at once, later ones every FRAME_INTERVAL.
        frameRunnable.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        handler.removeCallbacks(frameRunnable);
    }

    /**
     * The text of the code in the frame, or null when none is found.
     */
    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = reader.decode(bitmap);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void returnContent(String content) {
        scanning = false;
        statusText.setText(R.string.capture_done);
        Intent data = new Intent();
        data.putExtra("content", content);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
