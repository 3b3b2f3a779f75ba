// Stand-in for the Baidu map helper PoiOverlay: holds a search result shown on a map and is told
// which of its points was clicked.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiResult;

public class PoiOverlay {

    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    /** Index i is the position of the clicked point in getPoiResult().getAllPoi(). */
    public boolean onPoiClick(int i) {
        return false;
    }
}
