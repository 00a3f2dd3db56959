/*
 * Wraps a single WindGridValueResponse result.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

/**
 * Tailored grid values.
 */
public class GridValueResponse {
    private WindGridValueResponse result;

    public WindGridValueResponse getResult() {
        return result;
    }

    public void setResult(WindGridValueResponse result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Concatenation calls result's toString, and a null result prints as
        // "GridValueResponse{result=null}".
        return "GridValueResponse{result=" + result + "}";
    }
}
