/*
 * Adds a GeoJSON-shaped polygon layer to the picture-and-bounds fields inherited from
 * WeatherColorNew. The nesting follows GeoJSON: a FeatureCollection holds a list of Features, and
 * each Features pairs a Geometry with a Properties object whose only field is the fill colour.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Colour map of an element: a picture with its bounds (from WeatherColorNew),
 * or, when there is no picture, the coloured polygons as GeoJSON.
 */
public class WhPreColor extends WeatherColorNew {
    /**
     * Null until set. Nothing in this class ties it to the inherited picture fields, so callers
     * decide which of the two they read.
     */
    private FeatureCollection featureCollection;

    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    public void setFeatureCollection(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }

    public static class FeatureCollection {
        private List<Features> features;

        public List<Features> getFeatures() {
            return features;
        }

        public void setFeatures(List<Features> features) {
            this.features = features;
        }
    }

    /**
     * One polygon: the geometry gives its shape and the properties give its colour, and either can
     * be null if it was never set.
     */
    public static class Features {
        private Geometry geometry;
        private Properties properties;

        public Geometry getGeometry() {
            return geometry;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }
    }

    public static class Properties {
        /**
         * Kept as text exactly as received, and turning it into a colour value is left to the
         * caller.
         */
        private String fillColor;

        public String getFillColor() {
            return fillColor;
        }

        public void setFillColor(String fillColor) {
            this.fillColor = fillColor;
        }
    }
}
