/*
 * Holds one day's forecast values as private fields behind matching getters and setters. Nothing
 * is computed, checked or converted, so every value reads back exactly as it was set.
 */
package com.fensarel.nwapp_hd.view.chart10dweather;

/**
 * One day of the ten-day chart.
 */
public class WeatherModel {
    /**
     * Week and date are plain strings stored as given; no format is enforced here.
     */
    private String week;
    private String date;
    /**
     * Day and night weather are each kept twice, as display text and as a separate code string.
     * The two are independent, and nothing here keeps them in step.
     */
    private String dayWeather;
    private String nightWeather;
    private String dayWeaCode;
    private String nightWeaCode;
    /**
     * Temperatures are floats that read 0 until set, so an unset day looks the same as a reading
     * of zero.
     */
    private float dayTemp;
    private float nightTemp;
    /**
     * Wind level and direction are strings, passed through without parsing.
     */
    private String windLevel;
    private String windOrientation;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getDayWeaCode() {
        return dayWeaCode;
    }

    public void setDayWeaCode(String dayWeaCode) {
        this.dayWeaCode = dayWeaCode;
    }

    public String getNightWeaCode() {
        return nightWeaCode;
    }

    public void setNightWeaCode(String nightWeaCode) {
        this.nightWeaCode = nightWeaCode;
    }

    public float getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(float dayTemp) {
        this.dayTemp = dayTemp;
    }

    public float getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(float nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public String getWindOrientation() {
        return windOrientation;
    }

    public void setWindOrientation(String windOrientation) {
        this.windOrientation = windOrientation;
    }
}
