package com.fensarel.nwapp_hd.cache;

/**
 * A city name with its coordinates (and area code when known), as read from the location cache.
 */
public class DefaultCity {

    private final float lat;
    private final float lon;
    private final String cityName;
    private final String adCode;

    public DefaultCity(float lat, float lon, String cityName) {
        this(lat, lon, cityName, null);
    }

    public DefaultCity(float lat, float lon, String cityName, String adCode) {
        this.lat = lat;
        this.lon = lon;
        this.cityName = cityName;
        this.adCode = adCode;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdCode() {
        return adCode;
    }
}
