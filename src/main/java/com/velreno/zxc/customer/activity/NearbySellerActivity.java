/*
 * Shows sellers near the user on a Baidu map. onCreate opens a progress dialog, sets the map up,
 * starts the location client and registers the map listeners, and the dialog closes once the map
 * has loaded. The first usable fix centres the map, drops a current-location marker and queries
 * nearby shops. After that, every finished pan or zoom queries again for the new centre. Each shop
 * list that comes back redraws the markers, each one holding its FruitShop, and tapping a marker
 * opens an info window with that shop's details.
 */
package com.velreno.zxc.customer.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.braneza.BeeFramework.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.velreno.zxc.customer.GBShopApp;
import com.velreno.zxc.customer.R;
import com.velreno.zxc.customer.command.HttpTagDispatch.HttpTag;
import com.velreno.zxc.customer.model.BaseDataLoader;
import com.velreno.zxc.customer.model.res.FruitShop;
import com.velreno.zxc.customer.model.res.ResObj;
import com.velreno.zxc.customer.util.LocationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbySellerActivity extends BaseActivity implements BDLocationListener, View.OnClickListener{
    @InjectView(R.id.img_back)
    ImageView imgBack;

    @InjectView(R.id.bmapView)
    MapView mapView;
    /**
     * The progress dialog opened in onCreate and dismissed from onMapLoaded.
     */
    private Dialog dialog ;
    
    private BaiduMap mBaiduMap;

    private LocationClient mLocClient;
    /**
     * Options of the current-location marker, kept so placeMarker can add it back after clearing
     * the map; null until the first fix.
     */
    private OverlayOptions currentMarker;

    /**
     * Zoom level used both for the starting view and for the view after the first fix.
     */
    private float zoomLevel = 14;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private BaseDataLoader nearbySellerLoader = new BaseDataLoader(this,this);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nearby_seller);
        // The dialog is opened before initListener registers the map-loaded callback that
        // dismisses it, so the callback always finds it set.
        dialog = showProgressDialog();
        ButterKnife.inject(this);
        // initMap must run before initListener, because initListener registers its listeners on
        // the mBaiduMap that initMap obtains.
        initMap();
        initListener();
        imageLoader = GBShopApp.getInstance().getImageLoader();
        // The same fallback drawable is shown while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk, and RoundedBitmapDisplayer rounds their corners
        // with a radius of 1000.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.profile_no_avarta_icon)
                .showImageForEmptyUri(R.drawable.profile_no_avarta_icon)
                .showImageOnFail(R.drawable.profile_no_avarta_icon).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE)
                .displayer(new RoundedBitmapDisplayer(1000)).build();
        
    }

    /**
     * Sends the coordinates as decimal strings; the shops come back to loadComplete under the
     * GET_NEAR_SHOP tag.
     */
    private void getNearSeller(double latitude,double longitude){
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("latitude",latitude + "");
        params.put("longitude",longitude + "");
        nearbySellerLoader.load(BaseDataLoader.LOAD_FROM_SRV,true,true,HttpTag.GET_NEAR_SHOP,"delivery/query.jhtml",params);
    }

    private void initListener(){
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                Bundle bundle = marker.getExtraInfo();
                // Only shop markers carry an extra-info bundle, so tapping the current-location
                // marker finds no bundle and opens nothing.
                if(bundle!=null && !bundle.isEmpty()){
                    FruitShop fruitShop = (FruitShop)bundle.getSerializable("fruit_shop");
                    LatLng ll = new LatLng(fruitShop.getLatitude(),
                            fruitShop.getLongitude());
                    LinearLayout linearLayout = (LinearLayout)NearbySellerActivity.this.getLayoutInflater().inflate(R.layout.linear_info_dialog,null);
                    TextView txtShopName = (TextView)linearLayout.findViewById(R.id.txt_shop_name);
                    TextView txtSellerPhone = (TextView)linearLayout.findViewById(R.id.txt_phone);
                    TextView txtAddr = (TextView)linearLayout.findViewById(R.id.txt_addr);
                    ImageView imageView = (ImageView)linearLayout.findViewById(R.id.img_shop);
                    String avatarUrl = fruitShop.getAvatar();
                    // An empty avatar URL falls back to a fixed drawable URI.
                    if(!TextUtils.isEmpty(avatarUrl))
                        imageLoader.displayImage(avatarUrl, imageView, options);
                    else
                        imageLoader.displayImage("drawable://2130837827", imageView, options);
                    txtShopName.setText(fruitShop.getName());
                    txtSellerPhone.setText(fruitShop.getPhone());
                    // The area name and the street address are joined with no separator.
                    txtAddr.setText(fruitShop.getAreaName() + fruitShop.getAddress());
                    GBShopApp.getInstance().getImageLoader();
                    InfoWindow infoWindow = new InfoWindow(linearLayout,ll,-47);
                    mBaiduMap.showInfoWindow(infoWindow);
                }

                // Returns true to mark the tap as handled, whether or not a window opened.
                return true;
            }
        });

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                dialog.dismiss();
            }
        });
        imgBack.setOnClickListener(this);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            // Every finished pan or zoom queries shops for the new center. Its markers replace
            // those of the last query.
            public void onMapStatusChangeFinish(MapStatus mapStatus){
                LatLng latLng = mBaiduMap.getMapStatus().target;
                getNearSeller(latLng.latitude, latLng.longitude);
            }
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }
        });

    }

    @SuppressWarnings("unchecked")
    @Override
	public void loadComplete(HttpTag tag, int retCode, String url, ResObj result) {
        super.loadComplete(tag, retCode, url, result);
        if(HttpTag.GET_NEAR_SHOP.equals(tag)){
            // Only List payloads are passed on. For any other data, and for a null or empty list
            // inside placeMarker, the markers already on the map stay.
            if(result.getData() instanceof List){
                placeMarker((List<FruitShop>)result.getData());
            }
        }
	}
    
    /**
     * Rebuilds the overlays. It clears the map, adds back the remembered current-location marker,
     * then adds one seller-icon marker per shop, with the FruitShop stored under "fruit_shop" in
     * its extra info so the marker click listener can read it back.
     */
    private void placeMarker(List<FruitShop> shops){
        if(shops!=null && shops.size()>0){
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_seller);
            LatLng ll;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Only the current-location marker is kept from the last query.
            mBaiduMap.clear();
            if(currentMarker!=null)
                mBaiduMap.addOverlay(currentMarker);
            for(FruitShop fs : shops){
                ll = new LatLng(fs.getLatitude(),
                        fs.getLongitude());
                Bundle bundle = new Bundle();bundle.putSerializable("fruit_shop", fs);
                OverlayOptions oo = new MarkerOptions().icon(bd).position(ll).extraInfo(bundle);
                mBaiduMap.addOverlay(oo);
                builder.include(ll);
            }
            LatLngBounds latLngBounds = builder.build();
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        }
    }
	
	@Override
	public void loadFail(HttpTag tag, String url, String msg) {
		super.loadFail(tag, url, msg);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Skips null and failed fixes (the client goes on scanning) and callbacks that arrive after
        // onDestroy has let the map view go.
        if (!LocationUtil.isFix(location) || mapView == null) {
            return;
        }
        // Stopping the client after the first accepted fix means the 1000 ms scan span set in
        // initMap leads to one centring, not a stream of them.
        mLocClient.stop();
        LatLng ll = new LatLng(location.getLatitude(),
                location.getLongitude());
        MapStatus currentStatus = new MapStatus.Builder().target(ll)
                .zoom(zoomLevel).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(currentStatus);
        BitmapDescriptor bd = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_current_location);
        OverlayOptions oo = new MarkerOptions().icon(bd).position(ll);
        mBaiduMap.addOverlay(oo);
        currentMarker = oo;
        mBaiduMap.animateMapStatus(update);
        getNearSeller(location.getLatitude(), location.getLongitude());
    }

    private void initMap(){
        mBaiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mBaiduMap.setMyLocationEnabled(true);
        // Limits zoom to levels 13 through 20, a range that includes the starting zoomLevel of 14.
        mBaiduMap.setMaxAndMinZoomLevel(20, 13);

        // The starting centre, shown until a location fix arrives and moves the map.
        LatLng ll = new LatLng(22.5641174316406,
                114.039001464844);
        MapStatus currentStatus = new MapStatus.Builder().target(ll)
                .zoom(zoomLevel).build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(currentStatus);
        mBaiduMap.animateMapStatus(update);

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_seller);
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true,
                mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(this);

        // Turns GPS on in high-accuracy mode, asks for bd09ll coordinates to match the LatLng
        // values handed to the map, and requests a fix every 1000 ms until onReceiveLocation stops
        // the client.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        mLocClient.setLocOption(option);
        mLocClient.start();
        // Lifting a finger anywhere on the map hides any open shop info window.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                    mBaiduMap.hideInfoWindow();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mLocClient.stop();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }
}
