/*
 * Holds one weather string, set by the constructor and read through a public field.
 */
package com.fensarel.nwapp_hd.wh;

public class WeatherEvent {
    public WeatherEvent(String weather) {
        this.weather = weather;
    }

    public String weather;
}
