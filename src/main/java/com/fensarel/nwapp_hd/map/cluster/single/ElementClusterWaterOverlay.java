/*
 * Water variant of the single-item cluster overlay. Each cluster becomes one marker whose icon the
 * subclass picks from the first item, centered on that item's position after Utils.convertLatLng.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.ClusterWaterOverlay;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.List;

public abstract class ElementClusterWaterOverlay<T extends ElementItem> extends ClusterWaterOverlay<T> {
    /**
     * 构造函数
     */
    public ElementClusterWaterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    /**
     * Takes its items as a list of WaterElementItem and passes them to the superclass as given.
     */
    public ElementClusterWaterOverlay(AMap amap, List<WaterElementItem> clusterItem, int clusterSize, Context context) {
        super(amap, clusterItem, clusterSize, context);
    }

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        // Only the first item decides the marker, and an empty cluster would make get(0) throw.
        ElementItem item = cluster.getClusterItems().get(0);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f)
                .icon(getBitmapDes((T) item))
                .position(Utils.convertLatLng(mContext,item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T t);

}
