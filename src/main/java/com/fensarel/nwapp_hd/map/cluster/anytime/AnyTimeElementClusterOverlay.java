/*
 * Draws each cluster as one marker. The subclass picks the icon from the cluster's first item
 * through getBitmapDes. The marker sits at that item's position after Utils.convertLatLng,
 * anchored at the horizontal center and 0.6 of the icon height.
 */
package com.fensarel.nwapp_hd.map.cluster.anytime;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.List;

public abstract class AnyTimeElementClusterOverlay <T extends AnyTimeElementItem> extends ClusterOverlay<T> {
    /**
     * 构造函数
     */
    public AnyTimeElementClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public AnyTimeElementClusterOverlay(AMap amap, List<T> clusterItem, int clusterSize, Context context) {
        super(amap, clusterItem, clusterSize, context,"");
    }

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item decides the icon and the position, and List.get(0) throws if a
        // cluster arrives empty.
        AnyTimeElementItem item = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.6f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    /**
     * Must return the icon for one item; it is called once for each marker built.
     */
    protected abstract BitmapDescriptor getBitmapDes(T t);

}
