/*
 * Draws each cluster as one marker from its first traffic item. The subclass picks the icon, and
 * the marker is centered on the item's position after Utils.convertLatLng.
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

public abstract class ElementTrafficClusterOverlay<T extends ElementTrafficItem> extends ClusterOverlay<T> {
    /**
     * 构造函数
     */
    public ElementTrafficClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public ElementTrafficClusterOverlay(AMap amap, List<T> clusterItem, int clusterSize, Context context) {
        super(amap, clusterItem, clusterSize, context,"");
    }

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only this first item is read, and List.get(0) throws if the cluster is empty.
        ElementTrafficItem item = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * Returns the icon for one traffic item; it is called once for each marker built.
     */
    protected abstract BitmapDescriptor getBitmapDes(T t);

}
