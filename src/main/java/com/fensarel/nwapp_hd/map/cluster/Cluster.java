package com.fensarel.nwapp_hd.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The items grouped around a fixed centre (the position of the item that started the cluster),
 * and the marker drawn for them.
 */
public class Cluster<T extends ClusterItem> {

    private final LatLng centerLatLng;
    private final List<T> clusterItems = new ArrayList<>();
    private Marker marker;

    public Cluster(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public void addClusterItem(T item) {
        clusterItems.add(item);
    }

    public int getClusterCount() {
        return clusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public List<T> getClusterItems() {
        return clusterItems;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
