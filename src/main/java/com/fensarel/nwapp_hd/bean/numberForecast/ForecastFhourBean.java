/*
 * Describes one time-stepped forecast product: the file to load, its company and element code, a
 * start time, the total length and step, a list of generated time labels, and the index chosen
 * among them. Every value is stored as given. Nothing here builds sxTimes from the other fields or
 * checks that timeIndex falls inside it.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

import java.util.List;

/**
 * 逐时预报
 */
public class ForecastFhourBean {
    /**
     * There is no setter, so the value stays 0 (the first entry) for every instance built through
     * this class, and toString leaves it out.
     */
    private int timeIndex; //选中的索引

    private String filename; // 文件名
    private String filepath; // uri path

    private String company;
    private String datetime; // 当前的时间
    private String elecode; // 文件数据名称
    /**
     * Plain int, so an absent value defaults to 0 rather than null, both here and in intervaltime.
     */
    private int validtime;// 总时长
    private int intervaltime; // 时间步长
    private String starttime;

    private List<String> sxTimes; // 生成的时间列表

    public int getTimeIndex() {
        return timeIndex;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getElecode() {
        return elecode;
    }

    public void setElecode(String elecode) {
        this.elecode = elecode;
    }

    public int getValidtime() {
        return validtime;
    }

    public void setValidtime(int validtime) {
        this.validtime = validtime;
    }

    public int getIntervaltime() {
        return intervaltime;
    }

    public void setIntervaltime(int intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public List<String> getSxTimes() {
        return sxTimes;
    }

    public void setSxTimes(List<String> sxTimes) {
        this.sxTimes = sxTimes;
    }

    @Override
    public String toString() {
        // Omits timeIndex and prints every other field, quoting the strings and printing a null as
        // null.
        return "ForecastFhourBean{" +
                "filename='" + filename + '\'' +
                ", filepath='" + filepath + '\'' +
                ", company='" + company + '\'' +
                ", datetime='" + datetime + '\'' +
                ", elecode='" + elecode + '\'' +
                ", validtime=" + validtime +
                ", intervaltime=" + intervaltime +
                ", starttime='" + starttime + '\'' +
                ", sxTimes=" + sxTimes +
                '}';
    }
}
