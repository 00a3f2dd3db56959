/*
 * One feature of the areal-rain collection (RainDataGeoJsonResponse). It pairs a single line or
 * ring of [lon, lat] points with the top-level PropertiesBean: area name, label point and value.
 * ChinaProvincesResponseNews reuses its GeometryBean.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * One GeoJSON feature of the areal-rain overlay.
 */
public class FeaturesGeoBean {
    private GeometryBean geometry;
    /**
     * This is the top-level bean.PropertiesBean, not the one nested in ChinaProvincesResponseNew.
     */
    private PropertiesBean properties;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryBean geometry) {
        this.geometry = geometry;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    /**
     * LineString / ring geometry: a list of [lon, lat] points.
     */
    public static class GeometryBean {
        /**
         * Each inner list is one point, longitude first.
         */
        private List<List<Double>> coordinates;

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }

        public void setCoordinates(List<List<Double>> coordinates) {
            this.coordinates = coordinates;
        }
    }
}
