/*
 * Serializable pair of integer codes, one for the day and one for the night, both required by the
 * only constructor. Each code can be replaced afterwards through its own setter, and no range is
 * checked on either.
 */
package com.fensarel.nwapp_hd.view.identified.bean;

import java.io.Serializable;

/**
 * 功能：日天气对象实体
 */
public class WeatherDay implements Serializable {
    private int weatherDayCode;
    private int weatherNightCode;

    public WeatherDay(int weatherDayCode, int weatherNightCode) {
        this.weatherDayCode = weatherDayCode;
        this.weatherNightCode = weatherNightCode;
    }

    public int getWeatherDayCode() {
        return weatherDayCode;
    }

    public void setWeatherDayCode(int weatherDayCode) {
        this.weatherDayCode = weatherDayCode;
    }

    public int getWeatherNightCode() {
        return weatherNightCode;
    }

    public void setWeatherNightCode(int weatherNightCode) {
        this.weatherNightCode = weatherNightCode;
    }
}
