/*
 * A parsed GeoJSON collection from river_lines.json, with one LineString per feature. It reuses
 * FeaturesGeoBean.GeometryBean for the line and ChinaProvincesResponseNew.PropertiesBean for its
 * Shape_Leng.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON feature collection of LineString features (rivers).
 */
public class ChinaProvincesResponseNews {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {
        /**
         * Two levels of nesting: the feature's one line as a list of [lon, lat] points.
         */
        private FeaturesGeoBean.GeometryBean geometry;
        private ChinaProvincesResponseNew.PropertiesBean properties;

        public FeaturesGeoBean.GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(FeaturesGeoBean.GeometryBean geometry) {
            this.geometry = geometry;
        }

        public ChinaProvincesResponseNew.PropertiesBean getProperties() {
            return properties;
        }

        public void setProperties(ChinaProvincesResponseNew.PropertiesBean properties) {
            this.properties = properties;
        }
    }
}
