/*
 * Serializable container for a time description and a list of station observation records held in
 * the nested DataJcList class. Each record carries location, administrative names, a numeric value
 * with wind speed and direction, a happen time, and a parallel set of string fields prefixed with
 * q. The getters for town, name, province, city and county turn null or empty into an empty
 * string, while every other getter returns the raw field, so only those five never return null.
 */
package com.fensarel.nwapp_hd.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field makes earlier serialized copies fail to load.
 */
public class WeatherDataNew implements Serializable {

    private String timeDesc;
    /**
     * Null until set, and the getter returns this same reference. For the outer object to
     * serialize, the list implementation itself must be serializable.
     */
    private List<DataJcList> dataJcList;


    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setDataJcList(List<DataJcList> dataJcList) {
        this.dataJcList = dataJcList;
    }

    public List<DataJcList> getDataJcList() {
        return dataJcList;
    }

    /**
     * Must implement Serializable because its instances sit inside the outer list; otherwise
     * writing a WeatherDataNew with a non-empty list would throw NotSerializableException.
     */
    public static class DataJcList implements Serializable {

        private String sid;
        private String name;
        /**
         * Latitude and longitude are doubles while altitude is a float; all three read 0 when
         * never set.
         */
        private double lat;
        private double lon;
        private float alt;
        private String province;
        private String city;
        private String county;
        private String type;
        private String level;
        private String area;
        private String dateTime;
        /**
         * Numeric readings are primitive floats, so a missing value reads 0 and cannot be told
         * apart from a real zero.
         */
        private float val;
        private float windSpeed;
        private float windDirection;
        /**
         * The time appears twice, as this long and as the dateTime string, and nothing here keeps
         * the two in step.
         */
        private long happenTime;
        /**
         * These q-prefixed fields are strings with plain accessors, so unlike the five guarded
         * getters they can return null.
         */
        private String qval;
        private String qwindSpeed;
        private String qwindDirection;
        private String qhappenTime;
        private String town;

        /**
         * TextUtils.isEmpty is true for null and for length 0, so null gives "", "" gives "", and
         * "Xi" comes back unchanged; the setter still stores null as given.
         */
        public String getTown() {
            return TextUtils.isEmpty(town) ? "" : town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSid() {
            return sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same null-to-empty guard as getTown; getSid above has none and can return null.
         */
        public String getName() {
            return TextUtils.isEmpty(name) ? "" : name;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLat() {
            return lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLon() {
            return lon;
        }

        public void setAlt(float alt) {
            this.alt = alt;
        }

        public float getAlt() {
            return alt;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince() {
            return TextUtils.isEmpty(province) ? "" : province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity() {
            return TextUtils.isEmpty(city) ? "" : city;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getCounty() {
            return TextUtils.isEmpty(county) ? "" : county;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Type, level, area and dateTime are returned raw and may be null.
         */
        public String getType() {
            return type;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea() {
            return area;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setVal(float val) {
            this.val = val;
        }

        public float getVal() {
            return val;
        }

        public void setWindSpeed(float windSpeed) {
            this.windSpeed = windSpeed;
        }

        public float getWindSpeed() {
            return windSpeed;
        }

        public void setWindDirection(float windDirection) {
            this.windDirection = windDirection;
        }

        public float getWindDirection() {
            return windDirection;
        }

        public void setHappenTime(long happenTime) {
            this.happenTime = happenTime;
        }

        public long getHappenTime() {
            return happenTime;
        }

        public void setQval(String qval) {
            this.qval = qval;
        }

        public String getQval() {
            return qval;
        }

        public void setQwindSpeed(String qwindSpeed) {
            this.qwindSpeed = qwindSpeed;
        }

        public String getQwindSpeed() {
            return qwindSpeed;
        }

        public void setQwindDirection(String qwindDirection) {
            this.qwindDirection = qwindDirection;
        }

        public String getQwindDirection() {
            return qwindDirection;
        }

        public void setQhappenTime(String qhappenTime) {
            this.qhappenTime = qhappenTime;
        }

        public String getQhappenTime() {
            return qhappenTime;
        }

        /**
         * Prints the raw fields, not the guarded getters, so a null town shows as null here even
         * though getTown returns an empty string.
         */
        @Override
        public String toString() {
            return "DataJcList{" +
                    "sid='" + sid + '\'' +
                    ", name='" + name + '\'' +
                    ", lat=" + lat +
                    ", lon=" + lon +
                    ", alt=" + alt +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", county='" + county + '\'' +
                    ", type='" + type + '\'' +
                    ", level='" + level + '\'' +
                    ", area='" + area + '\'' +
                    ", dateTime='" + dateTime + '\'' +
                    ", val=" + val +
                    ", windSpeed=" + windSpeed +
                    ", windDirection=" + windDirection +
                    ", happenTime=" + happenTime +
                    ", qval='" + qval + '\'' +
                    ", qwindSpeed='" + qwindSpeed + '\'' +
                    ", qwindDirection='" + qwindDirection + '\'' +
                    ", qhappenTime='" + qhappenTime + '\'' +
                    ", town='" + town + '\'' +
                    '}';
        }
    }
}
