/*
 * Builds two pressure line charts from the pressure records of a SurfDataBean, with both axes in
 * the pressure unit. The first chart plots station, sea-level, maximum and minimum pressure, and
 * the second plots the 3-hour and 24-hour pressure changes. The base class provides the title,
 * queries the two units and calls renderChart with both chart views.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.prs;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

public class LivePrsActivity extends BaseDoubleLineChartActivity {
    /**
     * Series labels by index: 0 station pressure, 1 sea-level, 2 maximum, 3 minimum, 4 three-hour
     * change, 5 twenty-four-hour change; renderChart relies on these positions.
     */
    private final static String[] TITLES = new String[]{"本站气压", "海平面气压", "最高气压", "最低气压", "3小时变压", "24小时变压"};

    public LivePrsActivity() {
        super(R.string.title_activity_live_prs);
    }

    @Override
    public String getFirstUnit() {
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart1, LineChart chart2) {
        List<SurfPrsData> surfPrsData = data.getSurfPrsData();

        LineChartRender chartRender1 = new LineChartRender(chart1);
        LineChartRender chartRender2 = new LineChartRender(chart2);

        List<String> pressureDatetimes = new ArrayList<>();
        List<Float> pressures = new ArrayList<>();
        List<Float> pressuresSea = new ArrayList<>();
        List<Float> pressuresMax = new ArrayList<>();
        List<Float> pressuresMin = new ArrayList<>();
        List<Float> pressuresChange3H = new ArrayList<>();
        List<Float> pressuresChange24H = new ArrayList<>();

        // One pass fills all seven lists, so index i in every list belongs to the same record.
        // Labels always use formatHourTime here, whatever timeType holds.
        for (SurfPrsData surfPrsDatum : surfPrsData) {
            pressureDatetimes.add(formatHourTime(surfPrsDatum.getDatetime()));
            pressures.add(surfPrsDatum.getPressure());
            pressuresSea.add(surfPrsDatum.getPrsSea());
            pressuresMax.add(surfPrsDatum.getPrsMax());
            pressuresMin.add(surfPrsDatum.getPrsMin());
            pressuresChange3H.add(surfPrsDatum.getPrsChange3H());
            pressuresChange24H.add(surfPrsDatum.getPrsChange24H());
        }

        chartRender1.setXData(pressureDatetimes)
                .addDataSet(pressures, TITLES[0])
                .addDataSet(pressuresSea, TITLES[1])
                .addDataSet(pressuresMax, TITLES[2])
                .addDataSet(pressuresMin, TITLES[3])
                .setValueRangeAdjuster(chartRender1.new PrsValueRangeAdjuster());

        // The change series share the x labels and get their own PrsValueRangeAdjuster. Each
        // adjuster is an inner instance of the renderer it is attached to.
        chartRender2.setXData(pressureDatetimes)
                .addDataSet(pressuresChange3H, TITLES[4])
                .addDataSet(pressuresChange24H, TITLES[5])
                .setValueRangeAdjuster(chartRender2.new PrsValueRangeAdjuster());

        chartRender1.render();
        chartRender2.render();

    }
}
