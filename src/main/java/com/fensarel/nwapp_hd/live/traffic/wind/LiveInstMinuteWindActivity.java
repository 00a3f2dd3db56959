/*
 * Feeds the instantaneous wind speed and direction to MinuteWindActivity, which parses both
 * strings as floats for the line and direction icons.
 */
package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;

/**
 * One-minute record of the instantaneous wind (WIN_S_INST, WIN_D_INST).
 */
public class LiveInstMinuteWindActivity extends MinuteWindActivity {

    @Override
    protected String speed(AutoStationPreSumBean bean) {
        return bean.getWIN_S_INST();
    }

    @Override
    protected String direction(AutoStationPreSumBean bean) {
        return bean.getWIN_D_INST();
    }
}
