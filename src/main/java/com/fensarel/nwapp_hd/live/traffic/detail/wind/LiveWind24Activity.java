/*
 * Turns a station's wind records into a five-series line chart. renderChart walks the SurfWindData
 * list once and adds one entry per record to each of eleven parallel lists. Those entries are an
 * HH:mm x-axis label, plus a speed value and a wind-direction resource id for each of five wind
 * measures. Because every record grows every list by exactly one, index i in all lists refers to
 * the same observation time. The lists are then handed to a LineChartRender, each speed list
 * paired with its direction list, and drawn with a wind-specific value range adjuster.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.wind;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LiveWind24Activity extends BaseLineChartActivity {
    /**
     * Legend titles for the five data sets, indexed in the same order as the addDataSet calls in
     * renderChart.
     */
    private static final String[] TITLES = {"2分钟平均风向风速", "10分钟平均风向风速", "最大风向风速", "瞬时风向风速", "极大风向风速"};

    public LiveWind24Activity() {
        // Passes the wind title string resource up to BaseLineChartActivity.
        super(R.string.title_activity_live_wind);
    }

    @Override
    public void renderChart(SurfDataBean surfDataBean, String date, LineChart chart) {
        List<SurfWindData> surfWindDataList = surfDataBean.getSurfWindData();
        List<String> xData = new ArrayList<>();
        List<Float> wind2miSSeries = new ArrayList<>();
        List<Float> wind10miSSeries = new ArrayList<>();
        List<Float> windMaxSSeries = new ArrayList<>();
        List<Float> windInstSSeries = new ArrayList<>();
        List<Float> windInstMaxSSeries = new ArrayList<>();
        List<Integer> wind2miDSeries = new ArrayList<>();
        List<Integer> wind10miDSeries = new ArrayList<>();
        List<Integer> windMaxDSeries = new ArrayList<>();
        List<Integer> windInstDSeries = new ArrayList<>();
        List<Integer> windInstMaxDSeries = new ArrayList<>();
        for (SurfWindData surfWindData : surfWindDataList) {
            // The record's datetime, given as yyyy-MM-dd HH:mm:ss, is reformatted to HH:mm by
            // DateUtils.utcToBj for the x-axis label.
            xData.add(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            wind2miSSeries.add(surfWindData.getWindS2Mi());
            // Each speed gets a direction resource id from Utils.getWindDirectionResource,
            // appended at the same index in its paired direction list.
            wind2miDSeries.add(Utils.getWindDirectionResource(surfWindData.getWindD2Mi()));
            wind10miSSeries.add(surfWindData.getWindS10Mi());
            wind10miDSeries.add(Utils.getWindDirectionResource(surfWindData.getWindD10Mi()));
            windMaxSSeries.add(surfWindData.getWindSMax());
            windMaxDSeries.add(Utils.getWindDirectionResource(surfWindData.getWindDSMax()));
            windInstSSeries.add(surfWindData.getWindSInst());
            windInstDSeries.add(Utils.getWindDirectionResource(surfWindData.getWindDInst()));
            // Here the direction is appended before the speed; the order within one pass does not
            // matter, since the lists are separate and both grow by one.
            windInstMaxDSeries.add(Utils.getWindDirectionResource(surfWindData.getWindDInstMax()));
            windInstMaxSSeries.add(surfWindData.getWindSInstMax());
        }
        LineChartRender render = new LineChartRender(chart);
        render.setXData(xData)
                .addDataSet(wind2miSSeries, wind2miDSeries, TITLES[0])
                .addDataSet(wind10miSSeries, wind10miDSeries, TITLES[1])
                .addDataSet(windMaxSSeries, windMaxDSeries, TITLES[2])
                .addDataSet(windInstSSeries, windInstDSeries, TITLES[3])
                .addDataSet(windInstMaxSSeries, windInstMaxDSeries, TITLES[4])
                .setValueRangeAdjuster(render.new WindValueRangeAdjuster())
                .render();
    }
}
