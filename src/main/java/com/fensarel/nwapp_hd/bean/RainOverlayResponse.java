/*
 * Wraps a single RainDataGeoJsonResponse under the field dataGeojson, with a getter and setter.
 */
package com.fensarel.nwapp_hd.bean;

public class RainOverlayResponse {

    private RainDataGeoJsonResponse dataGeojson;

    public RainDataGeoJsonResponse getDataGeojson() {
        return dataGeojson;
    }

    public void setDataGeojson(RainDataGeoJsonResponse dataGeojson) {
        this.dataGeojson = dataGeojson;
    }

}
