/*
 * Historical precipitation extremes of a station, nested as result, then extremeList, then one
 * ExtremeList entry per duration type. Each entry has a type, a time and a value, kept in the
 * order received.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

/**
 * Historical precipitation extremes of a station (PRE_1H ... PRE_24H).
 */
public class PreHistoryExtreme {
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        private List<ExtremeList> extremeList;

        public List<ExtremeList> getExtremeList() {
            return extremeList;
        }

        public void setExtremeList(List<ExtremeList> extremeList) {
            this.extremeList = extremeList;
        }
    }

    public static class ExtremeList {
        private String dataType;
        private long dataTime;
        /**
         * The value is a boxed Float, so a missing extreme can stay null. The time, a primitive,
         * falls back to 0 instead.
         */
        private Float dataValue;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public long getDataTime() {
            return dataTime;
        }

        public void setDataTime(long dataTime) {
            this.dataTime = dataTime;
        }

        /**
         * Callers that unbox this value need a null check first, or the unboxing throws
         * NullPointerException.
         */
        public Float getDataValue() {
            return dataValue;
        }

        public void setDataValue(Float dataValue) {
            this.dataValue = dataValue;
        }
    }
}
