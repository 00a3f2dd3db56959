/*
 * Map point wrapping one station record, either a SurfAnyTimeData or a StaInfoEntity. The position
 * is fixed at construction from that record's latitude and longitude, and the getter for the other
 * kind of record returns null.
 */
package com.fensarel.nwapp_hd.map.cluster.anytime;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.map.cluster.ClusterItem;

public class AnyTimeElementItem implements ClusterItem {

    private LatLng mLatLng;
    private StaInfoEntity data;

    public AnyTimeElementItem(SurfAnyTimeData surfData) {
        mLatLng = new LatLng(surfData.getLat(), surfData.getLon());
        this.surfAnyTimeData = surfData;
    }
    /**
     * Set only by the SurfAnyTimeData constructor, so it is null for items built from a
     * StaInfoEntity.
     */
    private SurfAnyTimeData surfAnyTimeData;


    public AnyTimeElementItem(StaInfoEntity data) {
        mLatLng = new LatLng(data.getLat(), data.getLon());
        this.data = data;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public StaInfoEntity getData() {
        return data;
    }

    public SurfAnyTimeData getSurfAnyTimeData() {
        return surfAnyTimeData;
    }
}
