/*
 * Base overlay for TrafficLackClusterItem subclasses: it draws each cluster as one marker taken
 * from the cluster's first item, centred on its converted position, with the icon left to
 * getBitmapDes in subclasses.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.List;

/**
 * Description:带有类型的聚合渲染Overlay
 */

public abstract class TrafficLackElementClusterOverlay<T extends TrafficLackClusterItem> extends ClusterOverlay<T> {

    public TrafficLackElementClusterOverlay(AMap amap,int clusterSize, Context context) {
        super(amap,clusterSize, context);
    }

    public TrafficLackElementClusterOverlay(AMap amap,List<T> clusterItems, int clusterSize, Context context) {
        super(amap,clusterItems, clusterSize, context, "");
    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item is used, so the cluster must hold at least one item and the others
        // in it do not affect the icon.
        TrafficLackClusterItem item = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();

        // Anchor 0.5,0.5 centres the bitmap on the position; the position goes through
        // Utils.convertLatLng before use.
        markerOptions.anchor(0.5f,0.5f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }
    /**
     * 获取BitmapDescriptor，供子类实现
     *
     */
    protected abstract BitmapDescriptor getBitmapDes(T clusterItem);

    /**
     * Overridden with an empty body, so this overlay does no per-cluster update work of its own.
     */
    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }
}
