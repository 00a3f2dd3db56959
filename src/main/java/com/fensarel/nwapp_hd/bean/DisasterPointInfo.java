/*
 * A response listing the risk points near a station. Each Result holds one point's name and its
 * risk level, both kept as text as received.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Disaster risk points around a station.
 */
public class DisasterPointInfo {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        private String name;
        /**
         * No range or set of levels is checked here; the string is passed on unchanged.
         */
        private String riskLevel;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRiskLevel() {
            return riskLevel;
        }

        public void setRiskLevel(String riskLevel) {
            this.riskLevel = riskLevel;
        }
    }
}
