/*
 * Stations found near a point. Each Data entry holds the station id, name and administrative code,
 * all as strings, in the order the response lists them.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Stations found near a point.
 */
public class StationResponse {
    private List<Data> result;

    public List<Data> getResult() {
        return result;
    }

    public void setResult(List<Data> result) {
        this.result = result;
    }

    public static class Data {
        /**
         * The id is kept as text, so any leading characters stay exactly as sent.
         */
        private String sid;
        private String name;
        /**
         * The administrative code stays a string and is not checked here.
         */
        private String admincode;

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

        public String getAdmincode() {
            return admincode;
        }

        public void setAdmincode(String admincode) {
            this.admincode = admincode;
        }
    }
}
