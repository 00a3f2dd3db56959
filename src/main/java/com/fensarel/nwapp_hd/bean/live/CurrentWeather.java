/*
 * Gathers the live observation for one point: a place name, the time as a long and as text, a
 * position, a province, and the main, rain, weather and wind groups plus a station extremes group.
 * Getters and setters pass references straight through, so callers share the nested objects rather
 * than copies of them.
 */
package com.fensarel.nwapp_hd.bean.live;

import com.fensarel.nwapp_hd.view.identified.bean.Main;

import java.io.Serializable;

/**
 * Live weather at a point. It is cached through ACache as a whole, so every nested type must be
 * Serializable too.
 */
public class CurrentWeather implements Serializable {
    private String name;
    /**
     * dt and dtstr are set independently, and nothing here keeps the number and its text in
     * agreement.
     */
    private long dt;
    private String dtstr;
    /**
     * Stays null until set. Reading getCoord().getLat() without a check throws a
     * NullPointerException.
     */
    private Coord coord;
    /**
     * Local currently carries only the province.
     */
    private Local local;
    /**
     * Main, Rain, Weather and Wind are written out along with this object whenever it is
     * serialized.
     */
    private Main main;
    private Rain rain;
    private Weather weather;
    private Wind wind;
    /**
     * The type has no fields, so an instance holds no values of its own.
     */
    private StaHistoryTodayExtreEntity staHistoryTodayExtreEntity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public Coord getCoord() {
        return coord;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public Local getLocal() {
        return local;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public Rain getRain() {
        return rain;
    }

    public void setRain(Rain rain) {
        this.rain = rain;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public StaHistoryTodayExtreEntity getStaHistoryTodayExtreEntity() {
        return staHistoryTodayExtreEntity;
    }

    public void setStaHistoryTodayExtreEntity(StaHistoryTodayExtreEntity staHistoryTodayExtreEntity) {
        this.staHistoryTodayExtreEntity = staHistoryTodayExtreEntity;
    }

    /**
     * Nested static, so it needs no CurrentWeather instance. Being Serializable, it is saved along
     * with its owner.
     */
    public static class Local implements Serializable {
        private String province;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }

    public static class StaHistoryTodayExtreEntity implements Serializable {
    }
}
