/*
 * Holds one farm-station record in which every measurement, like sid, sidName and datetime, is
 * stored as a String: weather values, co2, radiTotal, par, sunHours, evaporation, and soilTemp and
 * soilHumi series with the suffixes 10 through 60 in steps of 10. Keeping text rather than numbers
 * means a null or empty value stays as received, and all conversion happens in the callers.
 * Because the table view reads fields by name, each getter must keep the bean form of its field
 * name, so field soilTemp10 is reached through getSoilTemp10.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * Farm-station record. Every value is text; readers check it is not empty before parsing. The table
 * view reads the fields by name.
 */
public class FarmData implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * Being a String, a field never set is null, so an emptiness check alone is not enough; text
     * that is not numeric would still fail a parse such as Double.parseDouble with a
     * NumberFormatException.
     */
    private String rainfall;
    /**
     * windSpeed and windDirection are separate strings, so one can be present while the other is
     * empty.
     */
    private String windSpeed;
    private String windDirection;
    private String temperature;
    private String humidity;
    private String airPressure;
    /**
     * Like every field here, co2 is plain text; a value such as "412" reaches callers unchanged,
     * with no unit or range check in this class.
     */
    private String co2;
    private String radiTotal;
    private String par;
    private String sunHours;
    private String evaporation;
    /**
     * The six soilTemp fields and the six soilHumi fields below use the same suffixes, 10, 20, 30,
     * 40, 50 and 60; the two series stay aligned only while both gain or lose the same suffix,
     * each with its field, getter and setter.
     */
    private String soilTemp10;
    private String soilTemp20;
    private String soilTemp30;
    private String soilTemp40;
    private String soilTemp50;
    private String soilTemp60;
    private String soilHumi10;
    private String soilHumi20;
    private String soilHumi30;
    private String soilHumi40;
    private String soilHumi50;
    private String soilHumi60;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSidName() {
        return sidName;
    }

    public void setSidName(String sidName) {
        this.sidName = sidName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRainfall() {
        return rainfall;
    }

    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getAirPressure() {
        return airPressure;
    }

    public void setAirPressure(String airPressure) {
        this.airPressure = airPressure;
    }

    public String getCo2() {
        return co2;
    }

    public void setCo2(String co2) {
        this.co2 = co2;
    }

    public String getRadiTotal() {
        return radiTotal;
    }

    public void setRadiTotal(String radiTotal) {
        this.radiTotal = radiTotal;
    }

    public String getPar() {
        return par;
    }

    public void setPar(String par) {
        this.par = par;
    }

    public String getSunHours() {
        return sunHours;
    }

    public void setSunHours(String sunHours) {
        this.sunHours = sunHours;
    }

    public String getEvaporation() {
        return evaporation;
    }

    public void setEvaporation(String evaporation) {
        this.evaporation = evaporation;
    }

    public String getSoilTemp10() {
        return soilTemp10;
    }

    public void setSoilTemp10(String soilTemp10) {
        this.soilTemp10 = soilTemp10;
    }

    public String getSoilTemp20() {
        return soilTemp20;
    }

    public void setSoilTemp20(String soilTemp20) {
        this.soilTemp20 = soilTemp20;
    }

    public String getSoilTemp30() {
        return soilTemp30;
    }

    public void setSoilTemp30(String soilTemp30) {
        this.soilTemp30 = soilTemp30;
    }

    public String getSoilTemp40() {
        return soilTemp40;
    }

    public void setSoilTemp40(String soilTemp40) {
        this.soilTemp40 = soilTemp40;
    }

    public String getSoilTemp50() {
        return soilTemp50;
    }

    public void setSoilTemp50(String soilTemp50) {
        this.soilTemp50 = soilTemp50;
    }

    public String getSoilTemp60() {
        return soilTemp60;
    }

    public void setSoilTemp60(String soilTemp60) {
        this.soilTemp60 = soilTemp60;
    }

    public String getSoilHumi10() {
        return soilHumi10;
    }

    public void setSoilHumi10(String soilHumi10) {
        this.soilHumi10 = soilHumi10;
    }

    public String getSoilHumi20() {
        return soilHumi20;
    }

    public void setSoilHumi20(String soilHumi20) {
        this.soilHumi20 = soilHumi20;
    }

    public String getSoilHumi30() {
        return soilHumi30;
    }

    public void setSoilHumi30(String soilHumi30) {
        this.soilHumi30 = soilHumi30;
    }

    public String getSoilHumi40() {
        return soilHumi40;
    }

    public void setSoilHumi40(String soilHumi40) {
        this.soilHumi40 = soilHumi40;
    }

    public String getSoilHumi50() {
        return soilHumi50;
    }

    public void setSoilHumi50(String soilHumi50) {
        this.soilHumi50 = soilHumi50;
    }

    public String getSoilHumi60() {
        return soilHumi60;
    }

    /**
     * setSoilHumi60 stores the reference as given, including null or an empty string, with no
     * trimming or validation; the same holds for every setter in this class.
     */
    public void setSoilHumi60(String soilHumi60) {
        this.soilHumi60 = soilHumi60;
    }
}
