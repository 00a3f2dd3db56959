package com.fensarel.nwapp_hd.bean.tile;

/**
 * One forecast picture: the SateResponse keys plus its forecast hour.
 */
public class NumForecastResponse extends SateResponse {
    private String fhour;

    public String getFhour() {
        return fhour;
    }

    public void setFhour(String fhour) {
        this.fhour = fhour;
    }
}
