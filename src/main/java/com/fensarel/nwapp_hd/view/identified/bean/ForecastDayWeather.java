/*
 * Serializable holder of one forecast entry: a numeric time dt alongside its text form dtstr, the
 * Main readings, a WeatherDay and a Wind, reached only through getters and setters.
 */
package com.fensarel.nwapp_hd.view.identified.bean;

import com.fensarel.nwapp_hd.bean.live.Wind;

import java.io.Serializable;

public class ForecastDayWeather implements Serializable {
    private long dt;
    private String dtstr;
    private Main main;
    private WeatherDay weatherDay;
    /**
     * Java serialization of this object succeeds only if each non-null Main, WeatherDay and Wind
     * it holds is serializable too; Main is.
     */
    private Wind wind;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }

    public void setWeatherDay(WeatherDay weatherDay) {
        this.weatherDay = weatherDay;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }
}
