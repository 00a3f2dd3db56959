/*
 * Holds one river reading: a long datetime and boxed flow and water-level values.
 */
package com.fensarel.nwapp_hd.bean.live;

public class StRiverREntity {
    /**
     * A primitive long, so an unset time reads 0, while a missing flow or water level stays null.
     */
    private long datetime;
    private Double flow;
    private Double waterLevel;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public Double getFlow() {
        return flow;
    }

    public void setFlow(Double flow) {
        this.flow = flow;
    }

    public Double getWaterLevel() {
        return waterLevel;
    }

    public void setWaterLevel(Double waterLevel) {
        this.waterLevel = waterLevel;
    }
}
