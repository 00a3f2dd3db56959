/*
 * Response wrapper for water observations: a boolean state, a message, a date string and a list of
 * station records held in the nested Data class. Each Data record carries location, river readings
 * and reservoir readings side by side, with most measurements kept as strings rather than numbers.
 * Accessors only store and return references, so nothing here checks that state is true before
 * data is read, or that the list is non-null.
 */
package com.fensarel.nwapp_hd.bean;

import java.util.List;

public class WaterBean {

    /**
     * Defaults to false, so an instance that was never filled reports the same state as an
     * explicit false.
     */
    private boolean state;
    private String message;

    private String dateStr;
    /**
     * Null until setData runs; getData returns this same list reference, so changes a caller makes
     * to the returned list show up in the bean.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }


    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * One station record. River and reservoir values share this class and nothing here ties a
     * record to one group: any string not supplied stays null and any primitive stays zero.
     */
    public static class Data {

        private String sid;
        private String name;
        private String stationType;
        /**
         * Coordinates are primitive doubles, so a station without them reads 0.0, which is also a
         * valid coordinate.
         */
        private double lon;
        private double lat;
        private String alt;
        /**
         * Dates are longs defaulting to 0; their unit and epoch are not fixed by this class.
         */
        private long riverDate;
        private String riverName;
        /**
         * Flow and level values are strings, so callers must parse them and handle null or
         * non-numeric text themselves.
         */
        private String riverFlow;
        private String riverLevel;
        private long reservoirDate;
        private String reservoirLevel;
        private String reservoirInFlow;
        private String reservoirOutFlow;

        /**
         * From here down, the fields that have accessors have getters only, so they can be filled
         * only by reflection and otherwise stay null or zero.
         */
        private String riverWaterPotential;
        private String riverBzc;
        /**
         * Per the inline note, 1 and 2 name the two size classes; an unset value reads 0, which
         * matches neither, so code switching on it needs a default case.
         */
        private int reservoirType;// 大中型；小型 1  2
        private String reservoirBzc;//防洪限制水位
        private String reservoirZqsw;//正常蓄水水位/汛限水位
        private String reservoirSzsx;//死水位
        private String reservoirSzhl;//死库容
        private String reservoirDqsw;//当前水位
        private String reservoirZkr;//总库容
        private String reservoirYdgc;//与大关差
        private String reservoirBdgc;//比大关差


        public String getRiverWaterPotential() {
            return riverWaterPotential;
        }

        public String getRiverBzc() {
            return riverBzc;
        }

        public int getReservoirType() {
            return reservoirType;
        }

        public String getReservoirBzc() {
            return reservoirBzc;
        }

        public String getReservoirZqsw() {
            return reservoirZqsw;
        }

        public String getReservoirSzsx() {
            return reservoirSzsx;
        }

        public String getReservoirSzhl() {
            return reservoirSzhl;
        }

        public String getReservoirDqsw() {
            return reservoirDqsw;
        }

        public String getReservoirZkr() {
            return reservoirZkr;
        }

        /**
         * Setters exist only for the fields declared before riverWaterPotential, and each stores
         * its argument without checks.
         */
        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getSid() {
            return sid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }

        public String getStationType() {
            return stationType;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLon() {
            return lon;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLat() {
            return lat;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public String getAlt() {
            return alt;
        }

        public void setRiverDate(long riverDate) {
            this.riverDate = riverDate;
        }

        public long getRiverDate() {
            return riverDate;
        }

        public void setRiverName(String riverName) {
            this.riverName = riverName;
        }

        public String getRiverName() {
            return riverName;
        }

        public void setRiverFlow(String riverFlow) {
            this.riverFlow = riverFlow;
        }

        public String getRiverFlow() {
            return riverFlow;
        }

        public void setRiverLevel(String riverLevel) {
            this.riverLevel = riverLevel;
        }

        public String getRiverLevel() {
            return riverLevel;
        }

        public void setReservoirDate(long reservoirDate) {
            this.reservoirDate = reservoirDate;
        }

        public long getReservoirDate() {
            return reservoirDate;
        }

        public void setReservoirLevel(String reservoirLevel) {
            this.reservoirLevel = reservoirLevel;
        }

        public String getReservoirLevel() {
            return reservoirLevel;
        }

        public void setReservoirInFlow(String reservoirInFlow) {
            this.reservoirInFlow = reservoirInFlow;
        }

        public String getReservoirInFlow() {
            return reservoirInFlow;
        }

        public void setReservoirOutFlow(String reservoirOutFlow) {
            this.reservoirOutFlow = reservoirOutFlow;
        }

        public String getReservoirOutFlow() {
            return reservoirOutFlow;
        }

        /**
         * Builds a debug string listing every field of Data, with strings wrapped in single quotes
         * and numbers bare. Null strings print as null, and the order after reservoirOutFlow
         * differs from declaration order.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "sid='" + sid + '\'' +
                    ", name='" + name + '\'' +
                    ", stationType='" + stationType + '\'' +
                    ", lon=" + lon +
                    ", lat=" + lat +
                    ", alt='" + alt + '\'' +
                    ", riverDate=" + riverDate +
                    ", riverName='" + riverName + '\'' +
                    ", riverFlow='" + riverFlow + '\'' +
                    ", riverLevel='" + riverLevel + '\'' +
                    ", reservoirDate=" + reservoirDate +
                    ", reservoirLevel='" + reservoirLevel + '\'' +
                    ", reservoirInFlow='" + reservoirInFlow + '\'' +
                    ", reservoirOutFlow='" + reservoirOutFlow + '\'' +
                    ", riverBzc='" + riverBzc + '\'' +
                    ", reservoirSzsx='" + reservoirSzsx + '\'' +
                    ", reservoirZqsw='" + reservoirZqsw + '\'' +
                    ", reservoirDqsw='" + reservoirDqsw + '\'' +
                    ", reservoirBzc='" + reservoirBzc + '\'' +
                    ", reservoirYdgc='" + reservoirYdgc + '\'' +
                    ", reservoirBdgc='" + reservoirBdgc + '\'' +
                    ", reservoirSzhl='" + reservoirSzhl + '\'' +
                    ", reservoirZkr='" + reservoirZkr + '\'' +
                    ", riverWaterPotential='" + riverWaterPotential + '\'' +
                    ", reservoirType=" + reservoirType +
                    '}';
        }
    }
}
