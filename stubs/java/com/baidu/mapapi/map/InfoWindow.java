// Stand-in for the Baidu map SDK's InfoWindow: a view shown over the map at a point.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {

    final View view;

    /** The point and offset only place the window on a drawn map; nothing is drawn here. */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}
