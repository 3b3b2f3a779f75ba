/*
 * Extends the Baidu PoiOverlay so that a click on a point of interest looks up the clicked entry,
 * then defers to the parent handling.
 */
package com.velreno.zxc.customer.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;

public class CustomOverlay extends PoiOverlay {

    public CustomOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public boolean onPoiClick(int i) {
        // The index i picks the entry from the full POI list of the current search result.
        PoiInfo poiInfo = getPoiResult().getAllPoi().get(i);
        String address = poiInfo.address;
        return super.onPoiClick(i);
    }

}
