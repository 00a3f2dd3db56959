/*
 * Pairs a weather code with its message as a Serializable value object with getters, setters and a
 * readable toString.
 */
package com.fensarel.nwapp_hd.bean.live;

public class Weather implements java.io.Serializable {

    private String weatherCode;
    private String weatherMsg;

    public Weather() {
    }

    /**
     * Assigns both values without checks, so either may be null.
     */
    public Weather(String weatherCode, String weatherMsg) {
        this.weatherCode = weatherCode;
        this.weatherMsg = weatherMsg;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public String getWeatherMsg() {
        return weatherMsg;
    }

    public void setWeatherMsg(String weatherMsg) {
        this.weatherMsg = weatherMsg;
    }

    @Override
    public String toString() {
        // A null value prints as the text null inside the quotes; new Weather("01", "x") prints
        // Weather{weatherCode='01', weatherMsg='x'}.
        return "Weather{" +
                "weatherCode='" + weatherCode + '\'' +
                ", weatherMsg='" + weatherMsg + '\'' +
                '}';
    }
}
