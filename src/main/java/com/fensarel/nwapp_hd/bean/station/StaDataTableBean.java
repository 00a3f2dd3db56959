/*
 * Holds one row of station observations for a table that the SmartTable library builds from
 * annotations. Each annotated field becomes a column, with its header taken from the annotation
 * name and its position from the id. Every value is a plain string, so units and number formats
 * are whatever the caller passes in. The constructor fills all nineteen cells at once, and each
 * getter or setter reads or replaces one cell.
 */
package com.fensarel.nwapp_hd.bean.station;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

@SmartTable(name = "")
public class StaDataTableBean {
    /**
     * Id 0, the observation time, is the only column marked fixed. The ids run from 0 to 18 with
     * no gaps, so a new column needs an unused id to avoid clashing with an existing position.
     */
    @SmartColumn(id = 0, name = "观测时间", fixed = true)
    private String datetime;

    /**
     * The units appear only in the header text, such as mm, ℃, hPa, m, m/s and %. The string
     * fields do not enforce them.
     */
    @SmartColumn(id = 1, name = "过去1小时降水量(mm)")
    private String pre1H;
    @SmartColumn(id = 2, name = "气温(℃)")
    private String temperature;
    @SmartColumn(id = 3, name = "海平面气压(hPa)")
    private String prsSea;
    @SmartColumn(id = 4, name = "能见度(m)")
    private String visibility;
    @SmartColumn(id = 5, name = "露点温度(℃)")
    private String dpt;
    /**
     * The wind direction header has no unit, unlike the speed column after it, so the direction is
     * shown exactly as supplied.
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
    /**
     * Columns 11 to 18 hold soil temperatures at depths from 5 cm down to 320 cm, in the same
     * order as their ids.
     */
    @SmartColumn(id = 11, name = "5cm地温(℃)")
    private String gst_5cm;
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
     * All nineteen parameters are Strings and are matched by position only. Swapping two arguments
     * still compiles but puts values under the wrong header, so callers must follow the order of
     * the column ids.
     */
    public StaDataTableBean(String datetime, String pre1H, String temperature,
                            String prsSea, String visibility, String dpt,
                            String windDInstMax, String windSInstMax, String humidity,
                            String lgst, String gst, String gst_5cm,
                            String gst_10cm, String gst_15cm, String gst_20cm,
                            String gst_40cm, String gst_80cm, String gst_160cm,
                            String gst_320cm) {
        // Each argument is stored as given, with no checks. A null or empty string goes straight
        // into its cell.
        this.datetime = datetime;
        this.pre1H = pre1H;
        this.temperature = temperature;
        this.prsSea = prsSea;
        this.visibility = visibility;
        this.dpt = dpt;
        this.windDInstMax = windDInstMax;
        this.windSInstMax = windSInstMax;
        this.humidity = humidity;
        this.lgst = lgst;
        this.gst = gst;
        this.gst_5cm = gst_5cm;
        this.gst_10cm = gst_10cm;
        this.gst_15cm = gst_15cm;
        this.gst_20cm = gst_20cm;
        this.gst_40cm = gst_40cm;
        this.gst_80cm = gst_80cm;
        this.gst_160cm = gst_160cm;
        this.gst_320cm = gst_320cm;
    }

    /**
     * The getters and setters read or overwrite a single field. They do not convert or validate
     * values.
     */
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getPre1H() {
        return pre1H;
    }

    public void setPre1H(String pre1H) {
        this.pre1H = pre1H;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPrsSea() {
        return prsSea;
    }

    public void setPrsSea(String prsSea) {
        this.prsSea = prsSea;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getDpt() {
        return dpt;
    }

    public void setDpt(String dpt) {
        this.dpt = dpt;
    }

    public String getWindDInstMax() {
        return windDInstMax;
    }

    public void setWindDInstMax(String windDInstMax) {
        this.windDInstMax = windDInstMax;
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

    public String getGst_5cm() {
        return gst_5cm;
    }

    public void setGst_5cm(String gst_5cm) {
        this.gst_5cm = gst_5cm;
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

    public String getGst_320cm() {
        return gst_320cm;
    }

    public void setGst_320cm(String gst_320cm) {
        this.gst_320cm = gst_320cm;
    }

}
