/*
 * Pairs a bulcenter string with a typhoon name as a plain bean; unlike the forecast beans it does
 * not implement Serializable.
 */
package com.fensarel.nwapp_hd.bean.live;

public class ForecastTyphoonData {

    private String bulcenter;

    private  String typhoonName;

    public String getBulcenter() {
        return bulcenter;
    }

    public void setBulcenter(String bulcenter) {
        this.bulcenter = bulcenter;
    }

    public String getTyphoonName() {
        return typhoonName;
    }

    public void setTyphoonName(String typhoonName) {
        this.typhoonName = typhoonName;
    }
}
