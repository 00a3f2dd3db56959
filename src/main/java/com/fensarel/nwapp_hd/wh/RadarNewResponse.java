/*
 * Nested value holders: a RadarNewResponse wraps a Result whose content list holds Content
 * entries, each a picture reference with its times and a latitude/longitude box. Reaching one
 * entry takes getResult().getContent().get(i), and each level stays null if never set.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

public class RadarNewResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Kept in the order given; nothing here sorts the entries by time.
         */
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }
    }

    /**
     * One picture; the bounds are text.
     */
    public static class Content {
        private String fileurl;
        private String filepath;
        /**
         * Time kept as text; no format is enforced here.
         */
        private String datetime;
        /**
         * A primitive long, so a missing value reads as 0 rather than null.
         */
        private long forecastTimeDate;
        /**
         * The four bounds must be parsed before use, for example Double.parseDouble("30.5") gives
         * 30.5; that call throws NullPointerException on null and NumberFormatException on
         * non-numeric text.
         */
        private String latMin;
        private String latMax;
        private String lonMin;
        private String lonMax;

        public String getFileurl() {
            return fileurl;
        }

        public void setFileurl(String fileurl) {
            this.fileurl = fileurl;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public long getForecastTimeDate() {
            return forecastTimeDate;
        }

        public void setForecastTimeDate(long forecastTimeDate) {
            this.forecastTimeDate = forecastTimeDate;
        }

        public String getLatMin() {
            return latMin;
        }

        public void setLatMin(String latMin) {
            this.latMin = latMin;
        }

        public String getLatMax() {
            return latMax;
        }

        public void setLatMax(String latMax) {
            this.latMax = latMax;
        }

        public String getLonMin() {
            return lonMin;
        }

        public void setLonMin(String lonMin) {
            this.lonMin = lonMin;
        }

        public String getLonMax() {
            return lonMax;
        }

        public void setLonMax(String lonMax) {
            this.lonMax = lonMax;
        }
    }
}
