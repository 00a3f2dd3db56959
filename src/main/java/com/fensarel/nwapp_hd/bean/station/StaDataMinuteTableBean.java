/*
 * Holds one row of text for a table built with the SmartTable library: every column is a String,
 * and the @SmartColumn annotations give each field a header label and a position. The field names
 * cover a subset of those in StaDataMinuteEntity, but nothing here reads that class; this bean
 * applies no formatting of its own, so strings are shown as passed.
 */
package com.fensarel.nwapp_hd.bean.station;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * No title text is given to the table annotation; the column setup comes entirely from the field
 * annotations below.
 */
@SmartTable(name = "")
public class StaDataMinuteTableBean {

    /**
     * The ids set column order from 0 to 18 with no gaps or repeats; fixed = true marks this time
     * column, the only one so marked, as fixed so the library keeps it in view while the others
     * scroll horizontally.
     */
    @SmartColumn(id = 0, name = "观测时间", fixed =true)
    private String datetime;
    @SmartColumn(id = 1, name = "降水量(mm)")
    private String pre;
    @SmartColumn(id = 2, name = "气温(℃)")
    private String temperature;
    @SmartColumn(id = 3, name = "本站气压(hPa)")
    private String pressure;
    @SmartColumn(id = 4, name = "最小能见度(m)")
    private String visMin;
    @SmartColumn(id = 5, name = "露点温度(℃)")
    private String dpt;
    /**
     * The direction column sits at id 6 before the speed column at id 7, and the constructor
     * parameters follow that same order.
     */
    @SmartColumn(id = 6, name = "极大风向")
    private String windDInstMax;
    @SmartColumn(id = 7, name = "极大风速(m/s)")
    private String windSInstMax;
    @SmartColumn(id = 8, name = "相对湿度(%)")
    private String humidity;
    @SmartColumn(id = 9, name = "草面温度(℃)")
    private String lgst;
    @SmartColumn(id = 10, name = "地面温度(℃)")
    private String gst;
    @SmartColumn(id = 11, name = "5cm地温(℃)")
    private String gst5cm;
    /**
     * From here the depth fields switch from the gst5cm form to an underscore form, and the
     * accessors follow each field's own spelling, so it is getGst5cm but getGst_10cm.
     */
    @SmartColumn(id = 12, name = "10cm地温(℃)")
    private String gst_10cm;
    @SmartColumn(id = 13, name = "15cm地温(℃)")
    private String gst_15cm;
    @SmartColumn(id = 14, name = "20cm地温(℃)")
    private String gst_20cm;
    @SmartColumn(id = 15, name = "40cm地温(℃)")
    private String gst_40cm;
    @SmartColumn(id = 16, name = "80cm地温(℃)")
    private String gst_80cm;
    @SmartColumn(id = 17, name = "160cm地温(℃)")
    private String gst_160cm;
    @SmartColumn(id = 18, name = "320cm地温(℃)")
    private String gst_320cm;


    /**
     * Takes all nineteen columns positionally in column-id order; since every parameter is a
     * String, swapping two arguments still compiles and only shows up as values under the wrong
     * header. Example: passing the speed text in the windDInstMax slot puts it under 极大风向.
     */
    public StaDataMinuteTableBean(String datetime, String pre, String temperature, String pressure, String visMin, String dpt, String windDInstMax, String windSInstMax, String humidity, String lgst, String gst, String gst5cm, String gst_10cm, String gst_15cm, String gst_20cm, String gst_40cm, String gst_80cm, String gst_160cm, String gst_320cm) {
        this.datetime = datetime;
        this.pre = pre;
        this.temperature = temperature;
        this.pressure = pressure;
        this.visMin = visMin;
        this.dpt = dpt;
        // Assignments go by name, so this speed-before-direction order does not change which field
        // receives which argument.
        this.windSInstMax = windSInstMax;
        this.windDInstMax = windDInstMax;
        this.humidity = humidity;
        this.lgst = lgst;
        this.gst = gst;
        this.gst5cm = gst5cm;
        this.gst_10cm = gst_10cm;
        this.gst_15cm = gst_15cm;
        this.gst_20cm = gst_20cm;
        this.gst_40cm = gst_40cm;
        this.gst_80cm = gst_80cm;
        this.gst_160cm = gst_160cm;
        this.gst_320cm = gst_320cm;
    }

    /**
     * Accessors do no conversion; a null argument is stored and returned as null.
     */
    public String getWindDInstMax() {
        return windDInstMax;
    }

    public void setWindDInstMax(String windDInstMax) {
        this.windDInstMax = windDInstMax;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPre() {
        return pre;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getVisMin() {
        return visMin;
    }

    public void setVisMin(String visMin) {
        this.visMin = visMin;
    }

    public String getDpt() {
        return dpt;
    }

    public void setDpt(String dpt) {
        this.dpt = dpt;
    }

    public String getWindSInstMax() {
        return windSInstMax;
    }

    public void setWindSInstMax(String windSInstMax) {
        this.windSInstMax = windSInstMax;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getLgst() {
        return lgst;
    }

    public void setLgst(String lgst) {
        this.lgst = lgst;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public String getGst5cm() {
        return gst5cm;
    }

    public void setGst5cm(String gst5cm) {
        this.gst5cm = gst5cm;
    }

    public String getGst_10cm() {
        return gst_10cm;
    }

    public void setGst_10cm(String gst_10cm) {
        this.gst_10cm = gst_10cm;
    }

    public String getGst_15cm() {
        return gst_15cm;
    }

    public void setGst_15cm(String gst_15cm) {
        this.gst_15cm = gst_15cm;
    }

    public String getGst_20cm() {
        return gst_20cm;
    }

    public void setGst_20cm(String gst_20cm) {
        this.gst_20cm = gst_20cm;
    }

    public String getGst_40cm() {
        return gst_40cm;
    }

    public void setGst_40cm(String gst_40cm) {
        this.gst_40cm = gst_40cm;
    }

    public String getGst_80cm() {
        return gst_80cm;
    }

    public void setGst_80cm(String gst_80cm) {
        this.gst_80cm = gst_80cm;
    }

    public String getGst_160cm() {
        return gst_160cm;
    }

    public void setGst_160cm(String gst_160cm) {
        this.gst_160cm = gst_160cm;
    }

    /**
     * Same plain accessor as the others; this field backs column id 18, the last column.
     */
    public String getGst_320cm() {
        return gst_320cm;
    }

    public void setGst_320cm(String gst_320cm) {
        this.gst_320cm = gst_320cm;
    }
}
