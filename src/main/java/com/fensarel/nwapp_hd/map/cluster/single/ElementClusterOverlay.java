/*
 * Draws each cluster as one marker built from its first item. The subclass supplies both the icon
 * and the anchor, and the position goes through Utils.convertLatLng and is flagged as GPS for the
 * map. When the subclass returns no icon for an item, no marker is added and null is returned, so
 * callers must accept a null marker.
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

public abstract class ElementClusterOverlay<T extends ElementItem> extends ClusterOverlay<T> {
    /**
     * 构造函数
     */
    public ElementClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    public ElementClusterOverlay(AMap amap, List<T> clusterItem, int clusterSize, Context context) {
        super(amap, clusterItem, clusterSize, context, "");
    }

    /**
     * Forwards userId to the superclass unchanged. The constructor above passes an empty string in
     * its place, and the first constructor passes no such argument.
     */
    public ElementClusterOverlay(AMap amap, List<T> clusterItem, int clusterSize, Context context, String userId) {
        super(amap, clusterItem, clusterSize, context, userId);
    }

    @Override
    protected void updateCluster(Cluster<T> cluster) {

    }

    @Override
    public Marker getMarkerFromCluster(Cluster<T> cluster) {
        ElementItem item = cluster.getClusterItems().get(0);
        BitmapDescriptor bitmapDescriptor;
        MarkerOptions markerOptions = new MarkerOptions();
        bitmapDescriptor = getBitmapDes((T) item);
        if (bitmapDescriptor == null) {
            return null;
        }
        markerOptions.anchor(getAnchor()[0], getAnchor()[1]).setGps(true)
                .icon(bitmapDescriptor)
                .position(Utils.convertLatLng(mContext, item.getPosition()));
        return mAMap.addMarker(markerOptions);
    }

    protected abstract BitmapDescriptor getBitmapDes(T t);

    /**
     * Must return at least two values: the horizontal anchor fraction, then the vertical one. It
     * is called twice for each marker.
     */
    protected abstract float[] getAnchor();

}
