/*
 * Cluster item that pins a StaInfoOtherEntity to a map position built once from its latitude and
 * longitude.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.map.cluster.ClusterItem;

/**
 * Description:聚合元素
 */

public class TrafficLackClusterItem implements ClusterItem {
    private LatLng mLatLng;
    private StaInfoOtherEntity surfData;

    public TrafficLackClusterItem(StaInfoOtherEntity surfData) {
        // The entity must be non-null; its coordinates are read only here, so later changes to
        // them do not move the item.
        mLatLng = new LatLng(surfData.getLat(),surfData.getLon());
        this.surfData = surfData;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }


    public StaInfoOtherEntity getSurfData() {
        return surfData;
    }
}
