/*
 * Wraps a live-weather answer: a message text, a data-source text and the CurrentWeather result.
 * It is Serializable, and since it holds a CurrentWeather, writing it out also writes the whole
 * nested observation.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class Message implements Serializable {
    private String msg;
    private String dataSource;
    /**
     * Stays null until set, so callers check it before reading any weather value.
     */
    private CurrentWeather result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public CurrentWeather getResult() {
        return result;
    }

    public void setResult(CurrentWeather result) {
        this.result = result;
    }
}
