/*
 * Reuses the precipitation bar chart unchanged and only replaces the title after the base view
 * setup runs.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.pre;

import android.os.Bundle;

import com.fensarel.nwapp_hd.R;

public class LivePreAnyTimeActivity extends LivePre24Activity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(R.string.title_activity_anytime_rain_chart);
    }
}
