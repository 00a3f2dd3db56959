/*
 * Feeds the 10-minute mean wind speed and direction to MinuteWindActivity, which parses both
 * strings as floats for the line and direction icons.
 */
package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;

/**
 * One-minute record of the 10-minute mean wind (WIN_S_Avg_10mi, WIN_D_Avg_10mi).
 */
public class Live10MinuteWindActivity extends MinuteWindActivity {

    @Override
    protected String speed(AutoStationPreSumBean bean) {
        return bean.getWIN_S_Avg_10mi();
    }

    @Override
    protected String direction(AutoStationPreSumBean bean) {
        return bean.getWIN_D_Avg_10mi();
    }
}
