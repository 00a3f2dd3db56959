/*
 * Carries a list of station records together with a ColorMapDetail that holds one url string. Each
 * StationDataList element, despite the plural name, describes a single station: id, name, county,
 * town, altitude and two doubles, value and wd. No logic; all fields are set and read through
 * getters and setters.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

public class StatisticData {
    private List<StationDataList> stationDataList;
    /**
     * Null until set; read the url only after checking it.
     */
    private ColorMapDetail colorMapDetail;

    public List<StationDataList> getStationDataList() {
        return stationDataList;
    }

    public void setStationDataList(List<StationDataList> stationDataList) {
        this.stationDataList = stationDataList;
    }

    public ColorMapDetail getColorMapDetail() {
        return colorMapDetail;
    }

    public void setColorMapDetail(ColorMapDetail colorMapDetail) {
        this.colorMapDetail = colorMapDetail;
    }

    public static class ColorMapDetail {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class StationDataList {
        private String sid;
        private String name;
        private String county;
        private String town;
        /**
         * Boxed Double, so a station without an altitude can stay null; unboxing it unchecked
         * throws NullPointerException.
         */
        private Double alt;
        /**
         * Primitive doubles: a missing value or wd reads as 0.0, indistinguishable from a real
         * zero.
         */
        private double value;
        private double wd;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public Double getAlt() {
            return alt;
        }

        public void setAlt(Double alt) {
            this.alt = alt;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getWd() {
            return wd;
        }

        public void setWd(double wd) {
            this.wd = wd;
        }
    }
}
