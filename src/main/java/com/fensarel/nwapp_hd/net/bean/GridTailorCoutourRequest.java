/*
 * Holds a file path, time index, lon/lat bounds, value and color strings and x/y gaps in
 * package-private fields, with no methods.
 */
package com.fensarel.nwapp_hd.net.bean;

public class GridTailorCoutourRequest {
    int timeIndex;
    String filePath;
    double minLon;
    double minLat;
    double maxLon;
    double maxLat;
    String values;
    String colors;
    int xGap;
    int yGap;
}
