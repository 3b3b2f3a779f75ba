/*
 * Adds a new delivery address or edits an existing one. The intent supplies an operate flag and,
 * for edits, a Delivery that prefills the form, the area id and the coordinates. The city comes
 * from RegionPickActivity (request 100), which sets areaId and currCity. Saving validates the form
 * and then opens SelectAddrFrmMap (request 101); only when the map screen returns RESULT_OK are
 * the coordinates taken, the form checked again, and a save or update request sent through
 * addrLoader. loadComplete closes the screen with RESULT_OK once the server's message type is
 * "success".
 */
package com.velreno.zxc.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.Area;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.model.res.Message;
import com.velreno.zxc.customer.model.res.ResObj;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state collected across the two sub-screens lives in fields: areaId and currCity come from
 * the region picker or the prefilled Delivery, and latitude and longitude come from the map
 * screen.
 */
@SuppressLint("NewApi")
public class EditAddrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the operate flag; onCreate falls back to FLAG_ADD when the extra is
     * absent.
     */
    public static final String KEY_FLAG_OPERATE = "operate";

    /**
     * Any flag value other than FLAG_ADD takes the update path in onClick and onActivityResult, so
     * this value is not compared directly.
     */
    public static final int FLAG_UPDATE = 1;

    public static final int FLAG_ADD = 2;

    @InjectView(R.id.txt_add)
    TextView txtAdd;

    @InjectView(R.id.edit_receiver_phone)
    EditText receiverPhoneEdit;

    @InjectView(R.id.edit_receiver_name)
    EditText receiverNameEdit;

    @InjectView(R.id.edit_recv_addr)
    EditText recvAddrEdit;

    @InjectView(R.id.txt_city)
    TextView txtCity;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.img_location)
    ImageView imgLocation;


    private Dialog dialog;
    private BaseDataLoader cityLoader = new BaseDataLoader(this, this);
    /**
     * Sends both the add and the update request; loadComplete tells the replies apart by tag, not
     * by loader.
     */
    private BaseDataLoader addrLoader = new BaseDataLoader(this, this);

    /**
     * The two request codes let onActivityResult tell a region-picker result from a map result.
     */
    private final int REQUEST_CODE_SELECT_AREA = 100;

    private final int REQUEST_CODE_SELECT_POSITION = 101;


    private GeoCoder geocoder;
    private SpinnerAdapter spinnerAdapter;
    private int flag = FLAG_ADD;

    /**
     * Stays null until an area arrives from the prefilled Delivery or the region picker;
     * formPasses reads null as "no city chosen". An edited Delivery without an Area therefore
     * needs a city to be picked again.
     */
    private String areaId;

    private Delivery delivery;
    private String currCity;
    /**
     * Both coordinates stay 0.0 for a new address until the map screen returns a position.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_recv_address);
        ButterKnife.inject(this);

        flag = getIntent().getIntExtra(KEY_FLAG_OPERATE, FLAG_ADD);
        // Null in add mode, which leaves every field and areaId unset and the form empty.
        delivery = (Delivery) getIntent().getSerializableExtra("receive_address");
        if (delivery != null) {
            Area area = delivery.getArea();
            if (area != null) {
                // String concatenation turns the numeric id into the string sent as areaId, e.g.
                // id 42 becomes "42".
                areaId = "" + area.getId();
                currCity = area.getFullName();
            }
            latitude = delivery.getLatitude();
            longitude = delivery.getLongitude();
        }
        loadView();
        initListener();
    }

    /**
     * The city label shows the Delivery's area name, while currCity (passed to the map screen)
     * holds the Area's full name.
     */
    private void loadView() {
        if (delivery != null) {
            receiverNameEdit.setText(delivery.getConsignee());
            receiverPhoneEdit.setText(delivery.getPhone());
            recvAddrEdit.setText(delivery.getAddress());
            txtCity.setText(delivery.getAreaName());
        }
    }

    private void initListener() {
        txtAdd.setOnClickListener(this);
        txtCity.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgLocation.setOnClickListener(this);
    }

    private void cityRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parentId", "1971");
        cityLoader.load(1, true, true, HttpTagDispatch.HttpTag.REGION, "common/area.jhtml", params);
    }

    /**
     * With no Delivery, nothing is sent, so an update-mode screen opened without "receive_address"
     * stays open after the map returns.
     */
    private void updateAddrRequest() {
        if (delivery != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", "" + delivery.getId());
            params.put("consignee", receiverNameEdit.getText().toString());
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("address", recvAddrEdit.getText().toString());
            params.put("phone", receiverPhoneEdit.getText().toString());
            params.put("areaId", areaId);
            // Sends the Delivery's current default setting back unchanged, so editing does not
            // change which address is default.
            params.put("isDefault", "" + delivery.getIsDefault());//默认地址
            addrLoader.load(1, true, true, HttpTagDispatch.HttpTag.ADDRESS_UPDATE, "member/receiver/update.jhtml", params);
        }
    }

    private void addrRequest() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("consignee", receiverNameEdit.getText().toString());
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("address", recvAddrEdit.getText().toString());
        params.put("phone", receiverPhoneEdit.getText().toString());
        params.put("areaId", areaId);
        // A newly added address is always sent as non-default.
        params.put("isDefault", "false");
        addrLoader.load(1, true, true, HttpTagDispatch.HttpTag.ADDRESS_ADD, "member/receiver/save.jhtml", params);
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if (HttpTagDispatch.HttpTag.ADDRESS_ADD.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                setResult(RESULT_OK);
                finish();
            }
        }
        if (HttpTagDispatch.HttpTag.ADDRESS_UPDATE.equals(tag)) {
            Message message = result.getMessage();
            if (message != null && "success".equals(message.getType())) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msg) {
        super.loadFail(tag, url, msg);
    }

    class SpinnerAdapter extends BaseAdapter {

        private List<Area> items;

        public SpinnerAdapter(List<Area> cities) {
            this.items = cities;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_city, null);
            }
            TextView tv = (TextView) convertView;
            tv.setText(items.get(position).getFullName());
            return convertView;
        }

        public void setItems(List<Area> items) {
            this.items = items;
        }
    }

    /**
     * Runs the checks in order and shows only the first failing message. The phone must match
     * "^1[0-9]+" over the whole string: "13800000000" passes, "23800000000" and "13a" fail.
     * Emptiness is checked on untrimmed text, so a name of only spaces passes.
     */
    private boolean formPasses() {
        if (TextUtils.isEmpty(receiverNameEdit.getText().toString())) {
            showToastDialog("收货人信息不能为空");
            return false;
        } else if (TextUtils.isEmpty(receiverPhoneEdit.getText().toString())) {
            showToastDialog("手机号码不能为空");
            return false;
        } else if (!receiverPhoneEdit.getText().toString().matches("^1[0-9]+")) {
            showToastDialog("请输入正确的手机号");
            return false;
        } else if (areaId == null) {
            showToastDialog("请选择所在城市");
            return false;
        } else if (TextUtils.isEmpty(recvAddrEdit.getText().toString())) {
            showToastDialog("收货地址不能为空");
            return false;
        }
        return true;
    }

    /**
     * Validates before leaving for the map so a bad form is caught early. It passes the chosen
     * city and the typed address so the map can start near them. The request itself is sent later
     * from onActivityResult.
     */
    private void saveOrUpdateAddr() {
        if (!formPasses()) {
            return;
        }

        Intent intent = new Intent(this, SelectAddrFrmMap.class);
        intent.putExtra("curr_city", currCity);
        intent.putExtra("curr_addr", recvAddrEdit.getText().toString());
        if (FLAG_ADD == flag) {
            intent.putExtra("operate_type", SelectAddrFrmMap.OPERATE_TYPE_ADD);
        } else {
            intent.putExtra("operate_type", SelectAddrFrmMap.OPERATE_TYPE_UPDATE);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_POSITION);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_add:
                saveOrUpdateAddr();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_city:
                // The picked Area comes back in onActivityResult under request code 100.
                Intent intent = new Intent(EditAddrActivity.this, RegionPickActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_AREA);
                break;
            // Opened without validation. Its result reaches the same branch in onActivityResult,
            // which sends the add or update request only for a form that passes the checks.
            case R.id.img_location:
                Intent locationIntent = new Intent(this, SelectAddrFrmMap.class);
                locationIntent.putExtra("curr_city", currCity);
                locationIntent.putExtra("curr_addr", recvAddrEdit.getText().toString());
                locationIntent.putExtra("operate_type", FLAG_ADD == flag ? SelectAddrFrmMap.OPERATE_TYPE_ADD : SelectAddrFrmMap.OPERATE_TYPE_UPDATE);
                startActivityForResult(locationIntent, REQUEST_CODE_SELECT_POSITION);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_AREA && resultCode == RESULT_OK) {
            // Updates the label, the area id sent to the server and the city passed to the next
            // map launch together, so all three stay in step.
            Area area = (Area) data.getSerializableExtra("area");
            txtCity.setText("" + area.getFullName());
            areaId = "" + area.getId();
            currCity = area.getFullName();
        }

        if (REQUEST_CODE_SELECT_POSITION == requestCode && RESULT_OK == resultCode) {//和地图交互
            Delivery addr = (Delivery) data.getSerializableExtra("receive_address");
            // Coordinates are stored before validation, so when the form then fails, the new
            // position is still kept for the next attempt.
            latitude = addr.getLatitude();
            longitude = addr.getLongitude();
            // A form that fails a check only shows that check's message.
            if (!formPasses()) {
                return;
            }
            // The flag read in onCreate picks the save or the update endpoint.
            if (flag == FLAG_ADD) {
                addrRequest();
            } else {
                updateAddrRequest();
            }
        }
    }
}
