/*
 * A parsed GeoJSON feature collection whose features each carry a MultiPolygon (Geometrys).
 * MyApplication fills it from china_provinces.json and hubei_outline.json.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON feature collection of MultiPolygon outlines.
 */
public class ChinaProvincesResponse {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {
        private Geometrys geometry;

        public Geometrys getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometrys geometry) {
            this.geometry = geometry;
        }
    }
}
