/*
 * Plain holder of a single city string with a getter and setter.
 */
package com.fensarel.nwapp_hd.wh;

public class CustomerBean {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
