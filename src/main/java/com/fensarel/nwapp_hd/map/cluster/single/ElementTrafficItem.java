/*
 * Map point wrapping either a TrafficSingleData or a StaInfoOtherEntity record. Its position is
 * fixed at construction from that record's coordinates, and the getter for the other record
 * returns null.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.map.cluster.ClusterItem;

public class ElementTrafficItem implements ClusterItem {

    private LatLng mLatLng;
    private StaInfoOtherEntity data;
    private TrafficSingleData surfData;

    public ElementTrafficItem(TrafficSingleData surfData) {
        // The coordinates are unboxed here, so a null latitude or longitude throws
        // NullPointerException.
        mLatLng = new LatLng(surfData.getLat().doubleValue(), surfData.getLon().doubleValue());
        this.surfData = surfData;
    }

    public ElementTrafficItem(StaInfoOtherEntity data) {
        mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public TrafficSingleData getSurfData() {
        return surfData;
    }

    public StaInfoOtherEntity getData() {
        return data;
    }

    /**
     * Swaps the record but leaves the position from construction unchanged.
     */
    public void setData(StaInfoOtherEntity data) {
        this.data = data;
    }
}
