/*
 * Plain holder for one hour of forecast data, filled through the constructor and read by
 * Chart24hWeatherView to build its HourItem entries.
 */
package com.fensarel.nwapp_hd.util.chart24hweather;

public class PerHourData {


    /**
     * temps : 0 气温
     * rain : 0  雨量
     * weapic : 000
     * date : 00:00
     */

    private double temps;
    private double rain;
    /**
     * Drawable resource id for the hour's weather icon; -1 means none, and the chart then reuses
     * an earlier hour's icon.
     */
    private int weapic;
    /**
     * Drawn as the time label under the hour's column.
     */
    private String date;

    public PerHourData(double temps, double rain, int weapic, String date) {
        this.temps = temps;
        this.rain = rain;
        this.weapic = weapic;
        this.date = date;
    }

    public int getWeapic() {
        return weapic;
    }

    public void setWeapic(int weapic) {
        this.weapic = weapic;
    }

    public double getTemps() {
        return temps;
    }

    public void setTemps(double temps) {
        this.temps = temps;
    }

    public double getRain() {
        return rain;
    }

    public void setRain(double rain) {
        this.rain = rain;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
