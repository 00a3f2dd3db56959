/*
 * Carries only the name of the city picked on the wheel.
 */
package com.fensarel.nwapp_hd.view.citypicker.bean;

public class CityBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
