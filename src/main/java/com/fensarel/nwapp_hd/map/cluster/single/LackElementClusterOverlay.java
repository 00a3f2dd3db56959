/*
 * Draws each cluster as one marker centered on its first item's position after
 * Utils.convertLatLng, with the subclass choosing the icon for that item. The first constructor
 * hands no item list to the superclass; the second passes the list with an empty string as the
 * final argument.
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

public abstract class LackElementClusterOverlay<T extends LackClusterItem> extends ClusterOverlay<T> {
    /**
     * 构造函数
     */
    public LackElementClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public LackElementClusterOverlay(AMap amap, List<T> clusterItem, int clusterSize, Context context) {
        super(amap, clusterItem, clusterSize, context,"");
    }

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Other items in the cluster do not affect the marker, and an empty cluster would make
        // get(0) throw.
        LackClusterItem item = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T t);

}
