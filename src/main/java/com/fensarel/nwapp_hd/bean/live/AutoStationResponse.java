package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

/**
 * CIMISS envelope of the minute-precipitation queries: the records sit under the key DS.
 */
public class AutoStationResponse {
    private List<DsStationBean> DS;

    public List<DsStationBean> getDS() {
        return DS;
    }

    public void setDS(List<DsStationBean> DS) {
        this.DS = DS;
    }
}
