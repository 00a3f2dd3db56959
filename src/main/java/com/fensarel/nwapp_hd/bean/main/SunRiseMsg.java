/*
 * Wraps a single Result holding sunrise and sunset as strings; result stays null when never set.
 */
package com.fensarel.nwapp_hd.bean.main;

/**
 * Sunrise and sunset times of a point.
 */
public class SunRiseMsg {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built on its own; both times are kept as text, with no parsing
     * or time-zone handling here.
     */
    public static class Result {
        private String sunrise;
        private String sunset;

        public String getSunrise() {
            return sunrise;
        }

        public void setSunrise(String sunrise) {
            this.sunrise = sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public void setSunset(String sunset) {
            this.sunset = sunset;
        }
    }
}
