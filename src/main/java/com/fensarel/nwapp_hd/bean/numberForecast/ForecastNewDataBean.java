package com.fensarel.nwapp_hd.bean.numberForecast;

/**
 * Newest forecast time of a grid product.
 */
public class ForecastNewDataBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
