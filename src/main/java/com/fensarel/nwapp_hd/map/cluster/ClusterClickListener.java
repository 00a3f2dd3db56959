package com.fensarel.nwapp_hd.map.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/**
 * Told about a click on a cluster's marker, with the items of that cluster.
 */
public interface ClusterClickListener<T> {
    void onClick(Marker marker, List<T> clusterItems);
}
