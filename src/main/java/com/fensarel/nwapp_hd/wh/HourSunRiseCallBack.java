package com.fensarel.nwapp_hd.wh;

import com.fensarel.nwapp_hd.bean.main.SunRiseMsg;
import com.fensarel.nwapp_hd.net.DefaultCallBack;

/**
 * Gives today's sunrise and sunset ("HH:mm") to the home screen's 24-hour chart, which then marks
 * them on the matching hours.
 */
public class HourSunRiseCallBack extends DefaultCallBack<SunRiseMsg> {

    private final HomeFragmentNew home;

    public HourSunRiseCallBack(HomeFragmentNew home) {
        this.home = home;
    }

    @Override
    protected void onSuccess(SunRiseMsg data) {
        Today24HourView hourView = home.getHour_view();
        // The view is gone once the fragment's layout has been destroyed.
        if (data == null || data.getResult() == null || hourView == null) {
            return;
        }
        SunRiseMsg.Result result = data.getResult();
        hourView.setSunRiseSunSet(result.getSunrise(), result.getSunset());
    }
}
