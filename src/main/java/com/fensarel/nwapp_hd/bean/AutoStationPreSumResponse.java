package com.fensarel.nwapp_hd.bean;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import java.util.List;

/**
 * CIMISS-style response of the station temperature / precipitation-sum queries; only the row array DS is read.
 */
public class AutoStationPreSumResponse {
    private List<AutoStationPreSumBean> DS;

    public List<AutoStationPreSumBean> getDS() {
        return DS;
    }

    public void setDS(List<AutoStationPreSumBean> DS) {
        this.DS = DS;
    }
}
