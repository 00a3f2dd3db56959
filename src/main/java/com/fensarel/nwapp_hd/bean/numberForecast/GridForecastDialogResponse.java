/*
 * Wraps a grid forecast reply: a coordinate, an update time, a message string and the list of
 * GridForecastBean entries, each stored and returned without checks.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

import com.fensarel.nwapp_hd.bean.live.Coord;

import java.util.List;

public class GridForecastDialogResponse {

    private Coord coord;
    private String updateTime;
    /**
     * Set independently of list; neither field constrains the other, so a caller reading the reply
     * should check both.
     */
    private String msg;
    private List<GridForecastBean> list;

    public Coord getCoord() {
        return coord;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<GridForecastBean> getList() {
        return list;
    }

    public void setList(List<GridForecastBean> list) {
        this.list = list;
    }

}
