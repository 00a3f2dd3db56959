/*
 * Pairs a map position with a title, stored as given, so the item can be used wherever a
 * ClusterItem is expected.
 */
package com.fensarel.nwapp_hd.map.cluster;

import com.amap.api.maps.model.LatLng;

public class RegionItem implements ClusterItem {
    private LatLng mLatLng;
    private String mTitle;

    public RegionItem(LatLng latLng, String title) {
        mLatLng = latLng;
        mTitle = title;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public String getTitle() {
        return mTitle;
    }
}
