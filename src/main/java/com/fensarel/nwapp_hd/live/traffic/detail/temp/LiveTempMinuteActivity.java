/*
 * Plots current, maximum and minimum temperature against HH:mm labels on one line chart. Unlike
 * the other temperature activities here, it never reads its time-type argument, so the label
 * format does not depend on it.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.temp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveTempMinuteActivity extends BaseLineChartActivity {
    /**
     * Titles line up by index with the three series added in renderChart: temperature, tempMax,
     * then tempMin.
     */
    private static final String[] TITLES = {"气温", "最高气温", "最低气温"};


    public LiveTempMinuteActivity() {
        super(R.string.title_activity_live_temp);
    }


    @Override
    public void renderChart(SurfDataBean dataBean, String timeType, LineChart chart) {
        List<SurfTempData> surfTempData = dataBean.getSurfTempData();
        List<String> xTimes = new ArrayList<>();
        List<Float> temperature = new ArrayList<>();
        List<Float> tempMax = new ArrayList<>();
        List<Float> tempMin = new ArrayList<>();
        // A null record list makes this loop throw NullPointerException. Each pass adds one label
        // and one value per series, keeping all four lists aligned by index.
        for (SurfTempData tempData : surfTempData) {
            // The datetime is parsed with the full date-time pattern and reformatted to hours and
            // minutes, giving finer labels than the hour-only format.
            xTimes.add(DateUtils.utcToBj(tempData.getDatetime(),
                    "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            temperature.add(tempData.getTemperature());
            tempMax.add(tempData.getTempMax());
            tempMin.add(tempData.getTempMin());
        }

        LineChartRender lineChartRender = new LineChartRender(chart);
        lineChartRender.setXData(xTimes)
                .addDataSet(temperature, TITLES[0])
                .addDataSet(tempMax, TITLES[1])
                .addDataSet(tempMin, TITLES[2])
                .render();

    }
}
