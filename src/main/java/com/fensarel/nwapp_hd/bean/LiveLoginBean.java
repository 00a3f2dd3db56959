package com.fensarel.nwapp_hd.bean;

/**
 * Login request of the live-video service.
 */
public class LiveLoginBean {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
