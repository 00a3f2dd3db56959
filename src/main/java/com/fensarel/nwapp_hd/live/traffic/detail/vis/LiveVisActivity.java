/*
 * Plots three horizontal visibility series against hour labels on a single line chart, with a
 * VisValueFilter installed on the renderer. renderChart copies each record's fields into parallel
 * lists and hands them to one LineChartRender.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.vis;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.live.filter.VisValueFilter;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

public class LiveVisActivity extends BaseLineChartActivity {
    /**
     * Index 0 names vis10Mi, index 1 vis1Mi and index 2 visMin, matching the addDataSet order
     * below.
     */
    private static final String[] TITLES = {"10分钟平均水平能见度", "1分钟平均水平能见度", "最小水平能见度"};

    public LiveVisActivity() {
        super(R.string.title_activity_live_vis);
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeChange, LineChart chart) {
        List<SurfVisData> surfVisData = dataBean.getSurfVisData();
        List<String> xTimes = new ArrayList<>();
        List<Float> visMax = new ArrayList<>();
        List<Float> visMin = new ArrayList<>();
        List<Float> vis1Mi = new ArrayList<>();
        List<Float> vis10Mi = new ArrayList<>();
        // surfVisData must not be null, or the loop throws NullPointerException. Every record adds
        // one label and one value to each filled list, keeping them index-aligned.
        for (SurfVisData visData : surfVisData) {
            // Labels always come from formatHourTime, whatever timeChange holds.
            xTimes.add(formatHourTime(visData.getDatetime()));
            visMin.add(visData.getVisMin());
            vis1Mi.add(visData.getVis1Mi());
            vis10Mi.add(visData.getVis10Mi());
        }

        LineChartRender lineChartRender = new LineChartRender(chart);
        // The filter is set on the renderer before any x data or data set is added, and before
        // render() is called.
        lineChartRender.setValueFilter(new VisValueFilter())
                .setXData(xTimes)
                .addDataSet(vis10Mi, TITLES[0])
                .addDataSet(vis1Mi, TITLES[1])
                .addDataSet(visMin, TITLES[2])
                .render();
    }
}
