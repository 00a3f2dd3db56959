/*
 * Data classes for a GeoJSON feature collection: FindArea holds a list of Features, each pairing a
 * Geometry with its Properties. They only carry values through getters and setters, with no
 * parsing or checks, so any missing list or field stays null or zero as left.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

/**
 * GeoJSON of an administrative area: MultiPolygon outlines with the area code and bounds.
 */
public class FindArea {
    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }

    public void setFeatures(List<Features> features) {
        this.features = features;
    }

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

        public static class Geometry {
            private String type;
            /**
             * Four levels for a MultiPolygon: polygons, then rings, then points, then one
             * position; under GeoJSON a position lists longitude before latitude, so
             * coordinates.get(0).get(0).get(0).get(0) is the first longitude of the outer ring of
             * the first polygon.
             */
            private List<List<List<List<Double>>>> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<List<List<List<Double>>>> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(List<List<List<List<Double>>>> coordinates) {
                this.coordinates = coordinates;
            }
        }
    }

    /**
     * Nested in FindArea itself, not in Features like Geometry, so it is named FindArea.Properties
     * while the geometry is FindArea.Features.Geometry.
     */
    public static class Properties {
        private String adcode;
        /**
         * The bounds are primitive doubles, so an absent bound reads as 0.0 rather than null.
         */
        private double minLat;
        private double maxLat;
        private double minLon;
        private double maxLon;

        public String getAdcode() {
            return adcode;
        }

        public void setAdcode(String adcode) {
            this.adcode = adcode;
        }

        public double getMinLat() {
            return minLat;
        }

        public void setMinLat(double minLat) {
            this.minLat = minLat;
        }

        public double getMaxLat() {
            return maxLat;
        }

        public void setMaxLat(double maxLat) {
            this.maxLat = maxLat;
        }

        public double getMinLon() {
            return minLon;
        }

        public void setMinLon(double minLon) {
            this.minLon = minLon;
        }

        public double getMaxLon() {
            return maxLon;
        }

        public void setMaxLon(double maxLon) {
            this.maxLon = maxLon;
        }
    }
}
