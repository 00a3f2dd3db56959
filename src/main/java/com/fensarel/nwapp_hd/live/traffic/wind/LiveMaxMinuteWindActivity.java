/*
 * Feeds the maximum wind speed and direction to MinuteWindActivity, which parses both strings as
 * floats for the line and direction icons.
 */
package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;

/**
 * One-minute record of the maximum wind (WIN_S_Max, WIN_D_Max).
 */
public class LiveMaxMinuteWindActivity extends MinuteWindActivity {

    @Override
    protected String speed(AutoStationPreSumBean bean) {
        return bean.getWIN_S_Max();
    }

    @Override
    protected String direction(AutoStationPreSumBean bean) {
        return bean.getWIN_D_Max();
    }
}
