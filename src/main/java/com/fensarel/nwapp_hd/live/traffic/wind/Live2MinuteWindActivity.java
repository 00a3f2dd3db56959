/*
 * Feeds the 2-minute mean wind speed and direction to MinuteWindActivity, which parses both
 * strings as floats for the line and direction icons.
 */
package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;

/**
 * One-minute record of the 2-minute mean wind (WIN_S_Avg_2mi, WIN_D_Avg_2mi).
 */
public class Live2MinuteWindActivity extends MinuteWindActivity {

    @Override
    protected String speed(AutoStationPreSumBean bean) {
        return bean.getWIN_S_Avg_2mi();
    }

    @Override
    protected String direction(AutoStationPreSumBean bean) {
        return bean.getWIN_D_Avg_2mi();
    }
}
