/*
 * Groups a time window, given as startTime and endTime strings, with the lightning records shown
 * in it and a list of ThunderStatistic rows of counts. Unlike ThunderAdtd it is not Serializable,
 * so Java serialization of this object fails with NotSerializableException.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class ThunderAdtdData {
    private String startTime;
    private String endTime;
    /**
     * Both lists stay null until their setters are called, so readers must handle null as well as
     * an empty list.
     */
    private List<ThunderAdtd> displayList;
    private List<ThunderStatistic> thunderStatisticList;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<ThunderAdtd> getDisplayList() {
        return displayList;
    }

    public void setDisplayList(List<ThunderAdtd> displayList) {
        this.displayList = displayList;
    }

    public List<ThunderStatistic> getThunderStatisticList() {
        return thunderStatisticList;
    }

    public void setThunderStatisticList(List<ThunderStatistic> thunderStatisticList) {
        this.thunderStatisticList = thunderStatisticList;
    }

    /**
     * Static nested, so it can be created without an outer ThunderAdtdData; its count fields are
     * primitives and read as 0 when never set.
     */
    public static class ThunderStatistic {
        private String text;
        private int all;
        private int positive;
        private int negative;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getPositive() {
            return positive;
        }

        public void setPositive(int positive) {
            this.positive = positive;
        }

        public int getNegative() {
            return negative;
        }

        public void setNegative(int negative) {
            this.negative = negative;
        }
    }
}
