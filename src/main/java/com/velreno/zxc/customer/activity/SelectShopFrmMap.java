/*
 * Lets the user pick a shop on a Baidu map and returns it to the caller. onCreate shows a progress
 * dialog that stays until the map has loaded, and initMap centers the map on a fixed starting
 * point. initMap also starts a location client; the first usable fix stops the client, recenters
 * the map and queries shops near that point. Each finished pan or zoom queries shops around the
 * new map center. Shop results come back through loadComplete and placeMarker turns them into
 * markers. Tapping a marker opens an info window, and its select button asks for confirmation
 * before returning the shop as the activity result under "fruit_shop".
 */
package com.velreno.zxc.customer.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.FruitShop;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.LocationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectShopFrmMap extends BaseActivity implements BDLocationListener, View.OnClickListener {


    @InjectView(R.id.bmapView)
    MapView mapView;

    @InjectView(R.id.img_back)
    ImageView imgBack;

    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private Dialog dialog;
    /**
     * Carries every nearby-shop query; loadComplete recognizes those results by the GET_NEAR_SHOP
     * tag.
     */
    private BaseDataLoader nearShopLoader = new BaseDataLoader(this, this);

    /**
     * Only the first empty result after a location fix moves the map to the device location. A
     * non-empty result leaves this flag set.
     */
    private boolean isFirstLoading = true;
    /**
     * Used by the starting center, the recenter on a fix and the empty-result recenter; 14 lies
     * inside the 13–20 range that initMap sets.
     */
    private float zoomLevel = 14f;
    /**
     * latitude and longitude stay 0 until a fix arrives, and placeMarker treats both being 0 as
     * "no fix yet".
     */
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shown before the layout is inflated and dismissed only in the onMapLoaded callback set
        // in initListener.
        dialog = showProgressDialog();
        setContentView(R.layout.activity_select_shop_frm_map);
        // Must follow setContentView so that mapView and imgBack exist before initMap and
        // initListener use them.
        ButterKnife.inject(this);
        imageLoader = BeeFrameworkApp.getInstance().getImageLoader();
        // The same placeholder covers the loading, empty-URI and failure cases, and the displayer
        // rounds the corners with a radius of 1000 px.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.profile_no_avarta_icon)
                .showImageForEmptyUri(R.drawable.profile_no_avarta_icon)
                .showImageOnFail(R.drawable.profile_no_avarta_icon).cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();

        // initMap has to run first because it assigns mBaiduMap, which every listener registration
        // in initListener dereferences.
        initMap();
        initListener();
    }

    private void initListener() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker that placeMarker adds carries its shop in the extra bundle under
                // "fruit_shop".
                final FruitShop shop = (FruitShop) marker.getExtraInfo().getSerializable("fruit_shop");
                LatLng point = new LatLng(shop.getLatitude(), shop.getLongitude());

                // A new info view is inflated with no parent on every marker tap, so each window
                // gets fresh views.
                LinearLayout infoLayout = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.linear_info_dialog, null);
                TextView txtShopName = (TextView) infoLayout.findViewById(R.id.txt_shop_name);
                TextView txtSellerPhone= (TextView) infoLayout.findViewById(R.id.txt_phone);
                TextView txtAddr = (TextView) infoLayout.findViewById(R.id.txt_addr);
                ImageView imageView = (ImageView) infoLayout.findViewById(R.id.img_shop);
                Button selectBtn = (Button) infoLayout.findViewById(R.id.btn_select);
                selectBtn.setVisibility(View.VISIBLE);

                // When the shop has no avatar, a fixed drawable URI is loaded instead.
                if (!TextUtils.isEmpty(shop.getAvatar())) {
                    imageLoader.displayImage(shop.getAvatar(), imageView, options);

                } else {
                    imageLoader.displayImage("drawable://2130837827", imageView, options);
                }
                txtShopName.setText(shop.getName());
                txtSellerPhone.setText(shop.getPhone());
                // The area name and the address are joined with no separator.
                txtAddr.setText(shop.getAreaName() + shop.getAddress());

                // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
                InfoWindow infoWindow = new InfoWindow(infoLayout, point, -47);
                // 显示InfoWindow
                mBaiduMap.showInfoWindow(infoWindow);
                // The listener is attached after the window is shown; it still applies because it
                // is the same button view.
                selectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the positive button returns the shop; any other button only closes
                        // the dialog.
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        Intent data = new Intent();
                                        // The shop came out of the marker bundle as a
                                        // Serializable, so it is passed through the result intent
                                        // the same way, under the same "fruit_shop" key.
                                        data.putExtra("fruit_shop", shop);
                                        setResult(RESULT_OK, data);
                                        SelectShopFrmMap.this.finish();
                                        break;
                                }
                            }
                        };
                        showYesNoDialog(false, "", getString(R.string.dialog_ensure), getString(R.string.dialog_cancel),
                                "是否选择" + shop.getName(), listener);
                    }
                });
                // Returning true marks the marker tap as handled.
                return true;
            }
        });
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Closes the progress dialog opened in onCreate.
                dialog.dismiss();
            }
        });
        imgBack.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Reads the settled center from the map itself, so every finished pan or zoom
                // refreshes the markers around wherever the view stopped.
                LatLng latlng = mBaiduMap.getMapStatus().target;
                getNearShop(latlng.latitude, latlng.longitude);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                // Any touch that ends on the map closes an open info window.
                if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                    mBaiduMap.hideInfoWindow();
                }
            }
        });
    }

    private void initMap() {
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // This NORMAL configuration with no icon is replaced at the end of initMap by the
        // FOLLOWING one that uses the seller icon.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Limits zoom to the range 13 (widest) through 20 (closest).
        mBaiduMap.setMaxAndMinZoomLevel(20, 13);


        // Fixed starting center that is shown until the first location fix moves the map.
        LatLng center = new LatLng(22.56411743164060, 114.03900146484400);
//          定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(zoomLevel)
                .build();
//          定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
//          改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);


        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_seller);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
//          定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll gives coordinates in the same system that Baidu map LatLng positions use, so a
        // fix can go straight into MapStatus.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The client reports every 1000 ms until onReceiveLocation stops it after the first usable
        // fix.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void getNearShop(double latitude, double longitude) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Coordinates are sent as strings; for example, 22.5 becomes "22.5".
        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        nearShopLoader.load(BaseDataLoader.LOAD_FROM_SRV, true, true, HttpTagDispatch.HttpTag.GET_NEAR_SHOP, "delivery/query.jhtml", params);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Ignores null and failed fixes (the client goes on scanning) and any fix that arrives
        // after onDestroy has cleared mapView.
        if (!LocationUtil.isFix(location) || mapView == null) {
            return;
        }
        // Stopping after the first accepted fix keeps later scans from dragging the map back while
        // the user pans.
        mLocClient.stop();
        // 定位数据
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LatLng mLatLng = new LatLng(latitude, longitude);
//      定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(mLatLng).zoom(zoomLevel)
                .build();
//      定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mMapStatus);
//      改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // Asks for shops around the fix itself, without waiting for a map status change.
        getNearShop(location.getLatitude(), location.getLongitude());
    }

    /**
     * Replaces the markers with one per shop, each carrying its shop in an extra bundle. For a null
     * or empty list, only the first such result after a fix recenters the map on that fix.
     */
    private void placeMarker(List<FruitShop> fsList) {

        // A non-empty list removes the old markers and adds one per shop, all sharing a single
        // icon descriptor.
        if (null != fsList && fsList.size() > 0) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_seller);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            mBaiduMap.clear();
            for (FruitShop fruitShop : fsList) {
                LatLng point = new LatLng(fruitShop.getLatitude(), fruitShop.getLongitude());
                Bundle bundle = new Bundle();
                bundle.putSerializable("fruit_shop", fruitShop);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions().icon(bitmap).position(point).extraInfo(bundle);
                //在地图上添加Marker，并显示
                mBaiduMap.addOverlay(option);
                builder.include(point);
            }
            LatLngBounds latlngBounds = builder.build();
            MapStatusUpdateFactory.newLatLngBounds(latlngBounds);
        } else if (isFirstLoading && (latitude != 0 || longitude != 0)) {
            //      定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(zoomLevel)
                    .build();
//      定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(mMapStatus);
//      改变地图状态
            mBaiduMap.setMapStatus(mMapStatusUpdate);

            isFirstLoading = false;
        }
    }

    @Override
    public void loadComplete(HttpTagDispatch.HttpTag tag, int retCode, String url, ResObj result) {
        // The base class handles the result first; this override then reacts only to nearby-shop
        // results.
        super.loadComplete(tag, retCode, url, result);
        // Only GET_NEAR_SHOP results whose data is a List reach placeMarker. Element types are not
        // checked here, so the list must hold FruitShop items.
        if (HttpTagDispatch.HttpTag.GET_NEAR_SHOP.equals(tag) && result.getData() instanceof List<?>) {
            placeMarker((List<FruitShop>) result.getData());
        }
    }

    @Override
    public void loadFail(HttpTagDispatch.HttpTag tag, String url, String msgStr) {
        // Failures go only to the base class, and the markers already on the map stay as they are.
        super.loadFail(tag, url, msgStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped before the map is destroyed. After mapView is nulled, any
        // late fix returns early in onReceiveLocation.
        mLocClient.stop();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }
}
