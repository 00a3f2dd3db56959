/*
 * Wraps a user's registered location in one nested ResultData object, which holds coordinates, a
 * name and an admin code, all as strings behind plain getters and setters.
 */
package com.fensarel.nwapp_hd.bean;

/**
 * Registered location of a user.
 */
public class UserLocation {
    /**
     * Stays null until setResultData is called; the getter hands back whatever reference was last
     * set and creates no default.
     */
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    /**
     * lat and lon come as text.
     */
    public static class ResultData {
        /**
         * Being strings, the coordinates must be parsed by any caller that needs numbers, and a
         * null or non-numeric value must be handled there.
         */
        private String lat;
        private String lon;
        private String name;
        private String adminCode;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAdminCode() {
            return adminCode;
        }

        public void setAdminCode(String adminCode) {
            this.adminCode = adminCode;
        }
    }
}
