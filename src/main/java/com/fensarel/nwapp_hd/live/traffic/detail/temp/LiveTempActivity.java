/*
 * Draws surface temperature history on two line charts: a main chart with the current, maximum,
 * minimum and past-24-hour extreme series, and an appended chart holding only the 24-hour change.
 * renderChart splits the bean's temperature records into parallel per-field lists that share one
 * list of hour labels. It hands those lists to one LineChartRender per chart and renders both.
 * Both unit getters report the same temperature unit.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.temp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

public class LiveTempActivity extends BaseDoubleLineChartActivity {
    /**
     * Series names are picked by index; index 3 belongs to the change chart, and every other index
     * to the main chart.
     */
    private static final String[] TITLES = {"气温", "最高气温", "最低气温", "24小时变温", "过去24小时最高气温", "过去24小时最低气温"};

    public LiveTempActivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeChange, LineChart chart, LineChart chartAppend) {
        List<SurfTempData> surfTempData = dataBean.getSurfTempData();
        LineChartRender chartRender = new LineChartRender(chart);
        LineChartRender changeChartRender = new LineChartRender(chartAppend);
        // A null list only triggers the toast: no x data or data sets are added, yet render() is
        // still called on both renderers below.
        if (surfTempData == null) {
            showToast("服务器打盹了...");
        } else {
            List<String> xTimes = new ArrayList<>();
            List<Float> temperature = new ArrayList<>();
            List<Float> tempMax = new ArrayList<>();
            List<Float> tempMin = new ArrayList<>();
            List<Float> tempChange24H = new ArrayList<>();
            List<Float> tempMax24H = new ArrayList<>();
            List<Float> tempMin24H = new ArrayList<>();
            // Every pass appends once to each of the seven lists, so they stay the same length and
            // index i in each refers to the same record.
            for (SurfTempData tempData : surfTempData) {
                xTimes.add(formatHourTime(tempData.getDatetime()));
                temperature.add(tempData.getTemperature());
                tempMax.add(tempData.getTempMax());
                tempMin.add(tempData.getTempMin());
                tempChange24H.add(tempData.getTempChange24H());
                tempMax24H.add(tempData.getTempMax24H());
                tempMin24H.add(tempData.getTempMin24H());
            }
            chartRender.setXData(xTimes)
                    .addDataSet(temperature, TITLES[0])
                    .addDataSet(tempMax, TITLES[1])
                    .addDataSet(tempMin, TITLES[2])
                    .addDataSet(tempMax24H, TITLES[4])
                    .addDataSet(tempMin24H, TITLES[5])
                    .setValueRangeAdjuster(chartRender.new TempValueRangeAdjuster());

            // The change chart reuses the same xTimes list, so both charts carry identical time
            // labels.
            changeChartRender.setXData(xTimes)
                    .addDataSet(tempChange24H, TITLES[3])
                    .setValueRangeAdjuster(changeChartRender.new TempValueRangeAdjuster());
        }
        chartRender.render();
        changeChartRender.render();
    }


    @Override
    public String getFirstUnit() {
        return ElementUnit.TEM.getUnit();
    }

    /**
     * The appended chart also uses the temperature unit because its only series is a 24-hour
     * temperature change.
     */
    @Override
    public String getSecoundUnit() {
        return ElementUnit.TEM.getUnit();
    }
}
