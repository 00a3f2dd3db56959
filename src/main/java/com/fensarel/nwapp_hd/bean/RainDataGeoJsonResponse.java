/*
 * The top-level areal-rain collection; each FeaturesGeoBean holds one line geometry plus its area
 * properties.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON feature collection of the areal-rain overlay.
 */
public class RainDataGeoJsonResponse {
    private List<FeaturesGeoBean> features;

    public List<FeaturesGeoBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesGeoBean> features) {
        this.features = features;
    }
}
