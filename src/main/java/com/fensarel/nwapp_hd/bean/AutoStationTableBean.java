package com.fensarel.nwapp_hd.bean;

/**
 * One row of the station ranking table: station name, its city and the element value.
 */
public class AutoStationTableBean {
    private String name;
    private String city;
    private float value;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public float getValue() {
        return value;
    }

    public AutoStationTableBean(String name, String city, float value) {
        this.name = name;
        this.city = city;
        this.value = value;
    }
}
