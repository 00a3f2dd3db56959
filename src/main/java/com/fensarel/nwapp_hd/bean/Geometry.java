package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON Polygon geometry: rings of [lon, lat] points.
 */
public class Geometry {
    private List<List<List<Double>>> coordinates;

    public List<List<List<Double>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<Double>>> coordinates) {
        this.coordinates = coordinates;
    }
}
