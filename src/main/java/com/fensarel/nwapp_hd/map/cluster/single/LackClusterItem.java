/*
 * Map point wrapping one StaInfoEntity station. Its position is taken from the station's latitude
 * and longitude once at construction and never changes.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.map.cluster.ClusterItem;

public class LackClusterItem implements ClusterItem {

    private LatLng mLatLng;
    private StaInfoEntity surfData;

    public LackClusterItem(StaInfoEntity surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.surfData = surfData;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getSurfData() {
        return surfData;
    }
}
