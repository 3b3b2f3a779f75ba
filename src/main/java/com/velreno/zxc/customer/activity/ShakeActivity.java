/*
 * Detects shakes with the accelerometer and asks the server for a shake result. onResume registers
 * the sensor listener and onPause removes it, so shakes count only while the screen is in the
 * foreground. An accepted shake vibrates the phone, plays a sound when the voice toggle's tag is
 * "voice", sends the request and animates the phone image. A SHAKE response whose data is a Shake
 * opens SharkResultActivity, passing the result's type and message. The voice toggle keeps its
 * on/off state in its view tag, which onClick flips and onSensorChanged reads.
 */
package com.velreno.zxc.customer.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.model.res.Shake;

import java.util.HashMap;
import java.util.Map;

public class ShakeActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {
    /**
     * Extra keys that SharkResultActivity reads from its starting intent.
     */
    public static final String SHAKE_TYPE = "shakeType";
    public static final String SHAKE_CONTENT = "shakeContent";
    @InjectView(R.id.iv_shake_mobile)
    ImageView ivShakeMobile;
    @InjectView(R.id.iv_shake_voice)
    ImageView ivShakeVoice;
    @InjectView(R.id.img_back)
    ImageView imgBack;

    private SoundPool soundPool;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;

    private BaseDataLoader shakeLoader = new BaseDataLoader(this,this);
    /**
     * Starts at 0 so that the first shake is accepted at once.
     */
    private long lastShakeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);

        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        // onSensorChanged plays this sound by id 1.
        soundPool.load(this, R.raw.shake, 1);

        ButterKnife.inject(this);
        initListener();
        // Assigned here, before onResume runs and registers the listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator =  (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    private void initListener() {
        // Sets only the image; the toggle's state comes from the view tag, which must already be
        // "voice" or "noVoice" for onClick and onSensorChanged.
        ivShakeVoice.setBackgroundResource(R.drawable.shake_voice);
        imgBack.setOnClickListener(this);
        ivShakeVoice.setOnClickListener(this);
    }

    private void shakeRequest(boolean reqDialog) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("activity", "shock");
        // reqDialog is passed through to the loader; onSensorChanged always passes true.
        shakeLoader.load(BaseDataLoader.LOAD_FROM_SRV, reqDialog, true, HttpTagDispatch.HttpTag.SHAKE, "/member/shock/do.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        if (HttpTagDispatch.HttpTag.SHAKE.equals(tag)) {
            // A response whose data is not a Shake opens nothing.
            if (result.getData() instanceof Shake) {
                Shake shake = (Shake) result.getData();
                Intent intent = new Intent(ShakeActivity.this,SharkResultActivity.class);
                intent.putExtra(SHAKE_TYPE, shake.getType());
                intent.putExtra(SHAKE_CONTENT, shake.getMessage());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_shake_voice:
                // Flips between the "voice" and "noVoice" tags and swaps the image to match; any
                // other tag value changes nothing.
                if (ivShakeVoice.getTag().equals("voice")) {
                    ivShakeVoice.setTag("noVoice");
                    ivShakeVoice.setBackgroundResource(R.drawable.shake_novoice);
                } else if (ivShakeVoice.getTag().equals("noVoice")) {
                    ivShakeVoice.setTag("voice");
                    ivShakeVoice.setBackgroundResource(R.drawable.shake_voice);
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();

            // Shakes are accepted at most once every 2000 ms; for example, a shake at t=0 counts,
            // one at t=1500 is ignored and one at t=2100 counts.
            if(currentTime - lastShakeTime > 2000L) {
                // Any single axis above 15 m/s² counts; a phone lying still reads about 9.8 on one
                // axis from gravity, so it does not trigger.
                if ((Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math
                        .abs(values[2]) > 15)) {
                    // 摇动手机后，再伴随震动提示~~
                    vibrator.vibrate(500);

                    // 摇动后的声音
                    if (ivShakeVoice.getTag().equals("voice")) {
                        // Full left and right volume, priority 0, no loop and normal playback
                        // rate.
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    }

                    shakeRequest(true);
                    // The timestamp changes only when a shake is accepted, so ignored readings do
                    // not extend the 2000 ms wait.
                    lastShakeTime = currentTime;
                    Animation anim = AnimationUtils.loadAnimation(this,R.anim.shake_animation);
                    ivShakeMobile.startAnimation(anim);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消注册
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册listener，第一个参数是SensorEventListener对象，第二个参数是传感器类型，第三个参数是可选的，表示获取传感器信息频率
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool created in onCreate.
        soundPool.release();
    }
}
