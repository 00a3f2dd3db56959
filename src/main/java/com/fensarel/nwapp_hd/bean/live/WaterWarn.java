/*
 * Holds one station's water readings and thresholds as a Serializable bean: three String
 * identifiers and thirteen nullable Double values, each read and written through a plain getter
 * and setter. No comparison between a reading and its thresholds happens here, so any warning
 * decision is made by whatever code reads these values.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class WaterWarn implements Serializable {

    private String sid;
    private String name;
    private String district;
    private Double lat;
    private Double lon;
    /**
     * Level and flow thresholds come in parallel pairs, alert_level with alert_flow and
     * guarantee_level with guarantee_flow; each value is stored independently, with no ordering
     * check between them.
     */
    private Double alert_level;
    private Double guarantee_level;
    private Double alert_flow;
    private Double guarantee_flow;
    /**
     * Current readings, null when absent, so a caller comparing a reading against a threshold must
     * check both sides for null before unboxing.
     */
    private Double water_level;
    private Double flow;
    private Double water_potential;
    /**
     * level_info and level_warn mirror flow_info and flow_warn for level and flow; they are Double
     * rather than boolean, so what they hold depends entirely on the values the source sends.
     */
    private Double level_info;
    private Double level_warn;
    private Double flow_info;
    private Double flow_warn;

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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    /**
     * The underscore field names carry into accessor names such as getAlert_level, so the bean
     * property name stays alert_level and matches the field.
     */
    public Double getAlert_level() {
        return alert_level;
    }

    public void setAlert_level(Double alert_level) {
        this.alert_level = alert_level;
    }

    public Double getGuarantee_level() {
        return guarantee_level;
    }

    public void setGuarantee_level(Double guarantee_level) {
        this.guarantee_level = guarantee_level;
    }

    public Double getAlert_flow() {
        return alert_flow;
    }

    public void setAlert_flow(Double alert_flow) {
        this.alert_flow = alert_flow;
    }

    public Double getGuarantee_flow() {
        return guarantee_flow;
    }

    public void setGuarantee_flow(Double guarantee_flow) {
        this.guarantee_flow = guarantee_flow;
    }

    public Double getWater_level() {
        return water_level;
    }

    public void setWater_level(Double water_level) {
        this.water_level = water_level;
    }

    public Double getFlow() {
        return flow;
    }

    public void setFlow(Double flow) {
        this.flow = flow;
    }

    public Double getWater_potential() {
        return water_potential;
    }

    public void setWater_potential(Double water_potential) {
        this.water_potential = water_potential;
    }

    public Double getLevel_info() {
        return level_info;
    }

    public void setLevel_info(Double level_info) {
        this.level_info = level_info;
    }

    public Double getLevel_warn() {
        return level_warn;
    }

    public void setLevel_warn(Double level_warn) {
        this.level_warn = level_warn;
    }

    public Double getFlow_info() {
        return flow_info;
    }

    public void setFlow_info(Double flow_info) {
        this.flow_info = flow_info;
    }

    public Double getFlow_warn() {
        return flow_warn;
    }

    public void setFlow_warn(Double flow_warn) {
        this.flow_warn = flow_warn;
    }
}
