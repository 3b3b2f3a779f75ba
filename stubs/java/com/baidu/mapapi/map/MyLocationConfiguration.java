// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-location layer is shown.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    /** Mode, direction and icon only change drawing, which this stand-in does not do. */
    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor icon) {
    }
}
