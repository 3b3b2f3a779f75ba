// Stand-in for the Baidu search SDK's GeoCoder: answers from a small table of places, on the main
// looper. An address matching no place is answered with a null location.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {

    /** city, street, street number, latitude, longitude */
    private static final Object[][] PLACES = {
            {"深圳", "深南大道", "6008号", 22.5641174, 114.0390015},
            {"深圳", "福华一路", "88号", 22.5389, 114.0588},
            {"深圳", "华强北路", "1002号", 22.5459, 114.0886},
            {"深圳", "科技南十二路", "18号", 22.5405, 113.9535},
            {"广州", "天河路", "208号", 23.1375, 113.3302},
            {"上海", "南京东路", "300号", 31.2405, 121.4844},
            {"上海", "淮海中路", "999号", 31.2186, 121.4589},
            {"上海", "漕溪北路", "18号", 31.1960, 121.4370},
            {"上海", "南京西路", "1600号", 31.2235, 121.4453},
            {"上海", "世纪大道", "88号", 31.2397, 121.4998},
            {"北京", "王府井大街", "138号", 39.9152, 116.4177},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }

    /** The best place is the one whose street (2) and city (1) appear in city + address. */
    public void geocode(GeoCodeOption option) {
        String text = option.city + option.address;
        LatLng found = null;
        int best = 0;
        for (Object[] place : PLACES) {
            int score = (text.contains((String) place[1]) ? 2 : 0) + (text.contains((String) place[0]) ? 1 : 0);
            if (score > best) {
                best = score;
                found = new LatLng((Double) place[3], (Double) place[4]);
            }
        }
        final GeoCodeResult result = new GeoCodeResult(found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    /** Answers with the street of the nearest place. */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        // Any point, however far it is from every place in the table, gets the street and number
        // of the nearest one, while the real Baidu service looks up the address at the point
        // itself.
        Object[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLat = (Double) place[3] - option.location.latitude;
            double dLng = ((Double) place[4] - option.location.longitude)
                    * Math.cos(Math.toRadians(option.location.latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = place;
            }
        }
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.street = (String) nearest[1];
        address.streetNumber = (String) nearest[2];
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
