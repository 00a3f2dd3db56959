/*
 * Holds the properties of one map feature: an isoline value and a marker number as strings, and a
 * list of SymbolBean entries, all stored and returned as given.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

import java.util.List;

public class FeaturesPropertiesBean {

    private String isoLineVal;
    private String markerNo;
    private List<SymbolBean> symbol;

    public String getIsoLineVal() {
        return isoLineVal;
    }

    public void setIsoLineVal(String isoLineVal) {
        this.isoLineVal = isoLineVal;
    }

    public String getMarkerNo() {
        return markerNo;
    }

    public void setMarkerNo(String markerNo) {
        this.markerNo = markerNo;
    }

    public List<SymbolBean> getSymbol() {
        return symbol;
    }

    public void setSymbol(List<SymbolBean> symbol) {
        this.symbol = symbol;
    }
}
