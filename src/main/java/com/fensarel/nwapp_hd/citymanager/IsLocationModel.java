/*
 * Serializable pairing of a city with a flag marking whether it is the located city; plain getters
 * and setters expose both. An instance holding a city serializes only if CityLatlngBean is itself
 * serializable.
 */
package com.fensarel.nwapp_hd.citymanager;

import java.io.Serializable;

public class IsLocationModel implements Serializable {

    private boolean isLocation;

    public IsLocationModel(boolean isLocation, CityLatlngBean city) {
        this.isLocation = isLocation;
        this.city = city;
    }

    private CityLatlngBean city;

    public boolean isLocation() {
        return isLocation;
    }

    public void setLocation(boolean location) {
        isLocation = location;
    }

    public CityLatlngBean getCity() {
        return city;
    }

    public void setCity(CityLatlngBean city) {
        this.city = city;
    }
}
