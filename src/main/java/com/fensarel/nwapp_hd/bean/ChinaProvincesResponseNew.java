/*
 * A parsed GeoJSON feature collection that MyApplication fills from province_lines.json and
 * rivers.json. Each feature pairs a Geometry with a PropertiesBean that holds Shape_Leng.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON feature collection of Polygon / MultiLineString features with a Shape_Leng property.
 */
public class ChinaProvincesResponseNew {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    /**
     * Only the geometry of a feature is kept.
     */
    public static class FeaturesBean {
        /**
         * Geometry has three levels of nesting, which fits both Polygon rings and MultiLineString
         * lines, each a list of [lon, lat] points.
         */
        private Geometry geometry;
        /**
         * This PropertiesBean is also used by ChinaProvincesResponseNews.
         */
        private PropertiesBean properties;

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

        public PropertiesBean getProperties() {
            return properties;
        }

        public void setProperties(PropertiesBean properties) {
            this.properties = properties;
        }
    }

    /**
     * JSON key Shape_Leng: length of the feature's line.
     */
    public static class PropertiesBean {
        /**
         * A primitive, so a feature without the key reads as 0.
         */
        private double Shape_Leng;

        public double getShape_Leng() {
            return Shape_Leng;
        }

        public void setShape_Leng(double Shape_Leng) {
            this.Shape_Leng = Shape_Leng;
        }
    }
}
