package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * GeoJSON MultiPolygon geometry: polygons of rings of [lon, lat] points.
 */
public class Geometrys {
    private List<List<List<List<Double>>>> coordinates;

    public List<List<List<List<Double>>>> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<List<List<List<Double>>>> coordinates) {
        this.coordinates = coordinates;
    }
}
