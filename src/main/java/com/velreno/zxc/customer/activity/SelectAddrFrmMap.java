/*
 * Lets the user pick a delivery address by moving a map whose center is reverse-geocoded into a
 * street address, then returns it to the caller. onCreate forward-geocodes the city and address
 * passed in the intent. A usable point moves the map there; otherwise the location client is
 * started and its first fix moves the map. Each drag clears geoFinished, and the end of the drag
 * reverse-geocodes the new center, which updates currAddr and sets geoFinished again. The select
 * button returns a Delivery under receive_address only while geoFinished holds and both
 * coordinates are above zero.
 */
package com.velreno.zxc.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.model.res.Delivery;
import com.velreno.zxc.customer.util.LocationUtil;

/**
 * 
 * class describe:选择收货地址的页面，展示地图 操作类型回传参数键 ：operate_type 键值： add = 1 ; update
 * = 2
 * 
 */
public class SelectAddrFrmMap extends BaseActivity implements
		OnGetGeoCoderResultListener,BDLocationListener{

	@InjectView(R.id.img_back)
	ImageView imgBack;
	@InjectView(R.id.layout_loc_tip)
	TextView txtLocTip;
	@InjectView(R.id.btn_select)
	Button selectBtn;
	@InjectView(R.id.txt_addr)
	TextView txtAddr;
	@InjectView(R.id.layout_addr)
	LinearLayout addrLayout;
	private GeoCoder geocoder;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private String currAddr;
	private String currCity;
	/**
	 * Set by a geocode, reverse geocode or location fix, and cleared when a drag starts, so the
	 * button waits for the new center's address.
	 */
	private boolean geoFinished = false;

	private boolean isFirstLoading = true;
	@InjectView(R.id.bmapView)
	MapView mapView;
	/**
	 * With the default -1, or any value other than 1 or 2, the select button does nothing.
	 */
	private int operateType = -1;
	public static final int OPERATE_TYPE_ADD = 1;
	public static final int OPERATE_TYPE_UPDATE = 2;
	public static final String KEY_OPERATE_TYPE="operate_type";

	/**
	 * Both stay 0.0 until a geocode, drag or fix sets them, and 0.0 fails the button's above-zero
	 * check.
	 */
	private double longitude;
	private double latitude;
	private float zoomLevel = 17;
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_addr_frm_map);
		ButterKnife.inject(this);
		// The map-loaded callback set in initListener closes this dialog.
		dialog=showProgressDialog();
		geocoder = GeoCoder.newInstance();
		geocoder.setOnGetGeoCodeResultListener(this);
		currCity = getIntent().getStringExtra("curr_city");
		currAddr = getIntent().getStringExtra("curr_addr");
		operateType=getIntent().getIntExtra(KEY_OPERATE_TYPE, -1);
		txtAddr.setText(currAddr);
		txtLocTip.setVisibility(View.GONE);
		addrLayout.setVisibility(View.VISIBLE);
		
		GeoCodeOption gco = new GeoCodeOption();
		// City and address are joined into one string with an empty city option, and the answer
		// arrives in onGetGeoCodeResult.
		gco.city("").address(currCity+currAddr);
		geocoder.geocode(gco);
		// initMap must run before initListener, because the listeners are set on the map object it
		// obtains.
		initMap();
		initListener();
	}

	private void initListener() {
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				dialog.dismiss();
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
				geoFinished = false;
				isFirstLoading = false;
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// Takes the map's current target rather than the passed status, then requests its
				// address for onGetReverseGeoCodeResult.
				LatLng latlng = mBaiduMap.getMapStatus().target;
				latitude = latlng.latitude;
				longitude = latlng.longitude;
				getAddrByCoor(latitude, longitude);
			}

			@Override
			public void onMapStatusChange(MapStatus status) {

			}
		});
		selectBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with operateType 1 and geoFinished false, as during a drag, a tap does
				// nothing; with operateType 2 in the same state it returns RESULT_CANCELED.
				if (OPERATE_TYPE_ADD == operateType && geoFinished
						&& latitude > 0.0 && longitude > 0.0) {
					Delivery address = new Delivery();
					address.setAddress(currAddr);
					address.setLatitude(latitude);
					address.setLongitude(longitude);
					Intent data = new Intent();
					data.putExtra(
							"receive_address",
							address);
					setResult(RESULT_OK, data);
					finish();
				}
				if (OPERATE_TYPE_UPDATE == operateType ) {
					if(geoFinished&&latitude > 0.0&&longitude>0.0){
						Delivery address = new Delivery();
						address.setAddress(currAddr);
						address.setLatitude(latitude);
						address.setLongitude(longitude);
						Intent data = new Intent();
						data.putExtra(
								"receive_address",
								address);
						setResult(RESULT_OK, data);
						finish();
					}else{
						setResult(RESULT_CANCELED);
						finish();
					}
				}
			}
		});
		// It finishes on ACTION_UP and returns true, so the image consumes every touch event.
		imgBack.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_UP == event.getAction()) {
					finish();
				}
				return true;
			}
		});
	}

	private void getAddrByCoor(double lat, double lon) {
		LatLng point = new LatLng(lat, lon);
		ReverseGeoCodeOption rgcp = new ReverseGeoCodeOption();
		rgcp.location(point);
		geocoder.reverseGeoCode(rgcp);
	}

	private void initMap() {
		mBaiduMap = mapView.getMap();
		mapView.showZoomControls(false);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom is limited to 13 to 20, and zoomLevel 17 lies inside.
		mBaiduMap.setMaxAndMinZoomLevel(20f, 13f);
		// Fixed starting center, shown until a geocode or location fix moves the camera.
		LatLng center = new LatLng(22.5641174316406, 114.039001464844);

		MapStatus mapStatus = new MapStatus.Builder().target(center)
				.zoom(zoomLevel).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mapStatus);
		mBaiduMap.animateMapStatus(mapStatusUpdate);

		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
		mBaiduMap.setMyLocationConfigeration(config);
		// The client is configured but not started here; onGetGeoCodeResult starts it only when
		// forward geocoding gives no usable point.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// Fixes arrive every 1000 ms, but the client is stopped on the first successful fix.
		option.setScanSpan(1000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		LatLng point = result.getLocation();
		// A null point, or one at or below zero on either axis, falls back to the device location.
		if (point != null && point.latitude > 0.0 && point.longitude > 0.0) {
			latitude = point.latitude;
			longitude = point.longitude;
			MapStatus status = new MapStatus.Builder().target(point)
					.zoom(zoomLevel).build();
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory
					.newMapStatus(status);
			mBaiduMap.setMapStatus(statusUpdate);
			geoFinished = true;
		} else {
			mLocClient.start();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
		// geoFinished is set only when address detail is present; without it the button stays
		// blocked until another drag or fix succeeds.
		if (address != null) {
			String addr = address.street + address.streetNumber;// 门牌号
			// The current address, which is shown, is replaced only when street plus number
			// gives a non-empty string.
			if (!TextUtils.isEmpty(addr))
				currAddr = addr;
			txtAddr.setText(currAddr);
			geoFinished = true;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// mapView is nulled in onDestroy, so fixes that arrive after teardown are dropped. A failed
		// fix (no GPS or network yet) is skipped too, and the client goes on scanning.
		if (LocationUtil.isFix(location) && mapView != null) {
			mLocClient.stop();
			geoFinished = true;
			// The coordinates come from the fix itself, and currAddr keeps the intent's address
			// until a drag reverse-geocodes a new one.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			MapStatus status = new MapStatus.Builder()
					.target(new LatLng(latitude, longitude)).zoom(zoomLevel)
					.build();
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory
					.newMapStatus(status);
			mBaiduMap.setMapStatus(statusUpdate);
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before its field is nulled, and the base class runs last.
		mLocClient.stop();
		geocoder.destroy();
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
}
