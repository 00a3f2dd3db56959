package com.fensarel.nwapp_hd.bean;

/**
 * Comparison of today's temperature with yesterday's, as text.
 */
public class CompareTempResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
