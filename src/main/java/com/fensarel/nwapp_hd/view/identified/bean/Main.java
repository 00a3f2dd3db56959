/*
 * Mutable value holder with no logic: screens fill it through the setters and read it back through
 * the getters, and being Serializable it can be passed whole inside a Bundle or Intent.
 */
package com.fensarel.nwapp_hd.view.identified.bean;

import java.io.Serializable;

/**
 * Temperature, humidity, pressure and visibility of a live or forecast weather. A forecast day
 * carries its range as text in temp_max and temp_min.
 */
public class Main implements Serializable {
    private double temperature;
    /**
     * Humidity and pressure are primitive floats, so an unset value reads as 0 and cannot be told
     * apart from a real 0.
     */
    private float humidity;
    private float pressure;
    /**
     * Boxed so a missing visibility stays null; unboxing it into a float without a null check
     * throws NullPointerException.
     */
    private Float visibility;
    private String temp_max;
    private String temp_min;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public Float getVisibility() {
        return visibility;
    }

    public void setVisibility(Float visibility) {
        this.visibility = visibility;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(String temp_max) {
        this.temp_max = temp_max;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(String temp_min) {
        this.temp_min = temp_min;
    }
}
