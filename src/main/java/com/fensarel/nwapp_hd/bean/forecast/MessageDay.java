/*
 * Holds a point's daily forecast: a data-source text, a place name, an update time and a list of
 * ForecastDayWeather days. Serializing it also writes the list, so every list element must be
 * Serializable, or writing fails with NotSerializableException.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;

import java.io.Serializable;
import java.util.List;

/**
 * Daily forecast of a point; dataSource "station" means it comes from a station forecast.
 */
public class MessageDay implements Serializable {
    /**
     * Plain text compared by callers. A null or unexpected value simply fails any equality check
     * they make.
     */
    private String dataSource;
    private String name;
    private String updateTime;
    /**
     * Stays null until set, so callers must check before iterating.
     */
    private List<ForecastDayWeather> list;

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<ForecastDayWeather> getList() {
        return list;
    }

    public void setList(List<ForecastDayWeather> list) {
        this.list = list;
    }
}
