/*
 * Holds one mutable int code, set by the constructor and exposed through a plain getter and
 * setter.
 */
package com.fensarel.nwapp_hd.event;

public class ReloadVideoEvent {
    private int weatherCode;
    public ReloadVideoEvent(int weatherCode){
        this.weatherCode=weatherCode;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
