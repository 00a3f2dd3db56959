/*
 * Feeds the maximum instantaneous wind speed and direction to MinuteWindActivity, which parses
 * both strings as floats for the line and direction icons.
 */
package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;

/**
 * One-minute record of the maximum instantaneous wind (WIN_S_Inst_Max, WIN_D_Inst_Max).
 */
public class LiveInstMaxMinuteWindActivity extends MinuteWindActivity {

    @Override
    protected String speed(AutoStationPreSumBean bean) {
        return bean.getWIN_S_Inst_Max();
    }

    @Override
    protected String direction(AutoStationPreSumBean bean) {
        return bean.getWIN_D_Inst_Max();
    }
}
