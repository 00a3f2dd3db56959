/*
 * Collects seven lists of surface record types plus one SurfStatisticData summary object. Every
 * field starts null and has a plain getter and setter that pass references through unchanged;
 * nothing here links the lists to one another or to the summary.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class SurfDataBean {
    private List<SurfPreData> surfPreData;
    private List<SurfTempData> surfTempData;
    private List<SurfPrsData> surfPrsData;
    private List<SurfHumData> surfHumData;
    private List<SurfVisData> surfVisData;
    private List<SurfWindData> surfWindData;
    private List<SurfOtherData> surfOtherData;
    /**
     * surfStatisticData is typed by the inner class below, so only code that can supply an outer
     * SurfDataBean instance can construct a value for it with new.
     */
    private SurfStatisticData surfStatisticData;

    public SurfStatisticData getSurfStatisticData() {
        return surfStatisticData;
    }

    public void setSurfStatisticData(SurfStatisticData surfStatisticData) {
        this.surfStatisticData = surfStatisticData;
    }

    public void setSurfPreData(List<SurfPreData> surfPreData) {
        this.surfPreData = surfPreData;
    }

    public List<SurfPreData> getSurfPreData() {
        return surfPreData;
    }

    public void setSurfTempData(List<SurfTempData> surfTempData) {
        this.surfTempData = surfTempData;
    }

    public List<SurfTempData> getSurfTempData() {
        return surfTempData;
    }

    public List<SurfPrsData> getSurfPrsData() {
        return surfPrsData;
    }

    public void setSurfPrsData(List<SurfPrsData> surfPrsData) {
        this.surfPrsData = surfPrsData;
    }

    public List<SurfHumData> getSurfHumData() {
        return surfHumData;
    }

    public void setSurfHumData(List<SurfHumData> surfHumData) {
        this.surfHumData = surfHumData;
    }

    public List<SurfVisData> getSurfVisData() {
        return surfVisData;
    }

    public void setSurfVisData(List<SurfVisData> surfVisData) {
        this.surfVisData = surfVisData;
    }

    public List<SurfWindData> getSurfWindData() {
        return surfWindData;
    }

    public void setSurfWindData(List<SurfWindData> surfWindData) {
        this.surfWindData = surfWindData;
    }

    public List<SurfOtherData> getSurfOtherData() {
        return surfOtherData;
    }

    public void setSurfOtherData(List<SurfOtherData> surfOtherData) {
        this.surfOtherData = surfOtherData;
    }


    /**
     * Declared as a non-static inner class, so each instance is bound to an enclosing SurfDataBean
     * and is created as outer.new SurfStatisticData(). It declares getters only, with no setters
     * or value-taking constructor, so nothing declared here assigns its fields and they hold 0 and
     * null unless written by some outside means.
     */
    public class SurfStatisticData {
        /**
         * startDate and endDate are longs whose unit and epoch nothing here defines, while
         * maxHourPreTime is kept as a string.
         */
        private long startDate;
        private long endDate;
        private float sumPre;
        private float maxHourPre;
        private String maxHourPreTime;
        private float forecastSumPre;

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public float getForecastSumPre() {
            return forecastSumPre;
        }

        public float getMaxHourPre() {
            return maxHourPre;
        }

        public float getSumPre() {
            return sumPre;
        }

        public String getMaxHourPreTime() {
            return maxHourPreTime;
        }
    }
}
