package com.fensarel.nwapp_hd.map.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * A point that can be grouped into a {@link Cluster}.
 */
public interface ClusterItem {
    LatLng getPosition();
}
