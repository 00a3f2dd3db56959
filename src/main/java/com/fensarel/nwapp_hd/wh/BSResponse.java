package com.fensarel.nwapp_hd.wh;

import java.util.List;

/**
 * Boundaries of the surrounding provinces as GeoJSON. A geometry is a Polygon or a MultiPolygon, so
 * its coordinates are kept as plain nested lists.
 */
public class BSResponse {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    public static class FeaturesBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        public static class GeometryBean {
            private String type;
            private List<Object> coordinates;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<Object> getCoordinates() {
                return coordinates;
            }

            public void setCoordinates(List<Object> coordinates) {
                this.coordinates = coordinates;
            }
        }
    }
}
