package com.velreno.zxc.customer.util;

import com.baidu.location.BDLocation;

public class LocationUtil {
	/**
	 * True for a GPS, network or offline fix. Null and any other type (no GPS or network yet, a
	 * server error) are failed fixes, after which the location client goes on scanning.
	 */
	public static boolean isFix(BDLocation location) {
		return location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeOffLineLocation);
	}
}
