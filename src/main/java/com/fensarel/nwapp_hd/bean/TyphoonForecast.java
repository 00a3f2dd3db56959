/*
 * Mutable holder for one typhoon forecast entry made of eight text fields, each with a setter that
 * stores the given reference and a getter that returns it unchanged. No value is validated,
 * trimmed or parsed, so null or empty input passes straight through, and every field reads as null
 * until its setter runs.
 */
package com.fensarel.nwapp_hd.bean;

public class TyphoonForecast {

    private String filepath;
    private String datetime;
    private String areacode;
    private String element;
    private String filename;
    /**
     * Time-like values such as this interval, datetime and starttime are kept as raw strings, so
     * any parsing or comparison is left to the caller.
     */
    private String intervaltime;
    private String number;
    private String starttime;

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getElement() {
        return element;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setIntervaltime(String intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getIntervaltime() {
        return intervaltime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return starttime;
    }
}
