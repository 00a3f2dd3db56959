/*
 * Plots precipitation from the precipitation records of a SurfDataBean as a bar chart, choosing
 * both labels and values according to timeType.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.pre;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseBarChartActivityNew;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePre24Activity extends BaseBarChartActivityNew {


    public LivePre24Activity() {
        super(R.string.title_activity_live_pre);
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, BarChart chart) {
        List<SurfPreData> surfPreData = data.getSurfPreData();

        BarChartRender chartRender = new BarChartRender(chart);

        List<String> datetime = new ArrayList<>();
        List<Float> rain1h = new ArrayList<>();

        // For the exact string "hour", labels come from formatHourTime; any other value, null
        // included, uses DateUtils.utcToBj from yyyy-MM-dd HH:mm:ss to HH:mm and always plots
        // getPre.
        if("hour".equals(timeType)){
            for (SurfPreData surfPreDatum : surfPreData) {
                datetime.add(formatHourTime(surfPreDatum.getDatetime()));

                // The hourly value prefers getPre1H and falls back to getPre only when getPre1H is
                // null. For example, a record with pre1H null and pre 0.4 plots 0.4, while one
                // with pre1H 1.2 plots 1.2 whatever pre holds.
                if (surfPreDatum.getPre1H() == null) {
                    rain1h.add(surfPreDatum.getPre());
                } else {
                    rain1h.add(surfPreDatum.getPre1H());
                }
            }
        }else{
            for (SurfPreData surfPreDatum : surfPreData) {
                datetime.add(DateUtils.utcToBj(surfPreDatum.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));

                rain1h.add(surfPreDatum.getPre());
            }
        }
        chartRender.setXData(datetime).addDataSet(rain1h, "降水量")
                .setValueRangeAdjuster(chartRender.new RainValueRangeAdjuster())
                .render();
    }
}
