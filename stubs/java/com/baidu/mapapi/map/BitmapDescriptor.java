// Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable of a marker or location icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
