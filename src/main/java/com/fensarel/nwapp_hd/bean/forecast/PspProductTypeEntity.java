package com.fensarel.nwapp_hd.bean.forecast;

/**
 * Product type of the latest warning.
 */
public class PspProductTypeEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
