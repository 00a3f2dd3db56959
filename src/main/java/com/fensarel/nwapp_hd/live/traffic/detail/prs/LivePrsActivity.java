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

/**
 * Both charts use the pressure unit. The first shows station, sea-level, maximum and minimum
 * pressure; the second shows the 3-hour and 24-hour changes.
 */
public class LivePrsActivity extends BaseDoubleLineChartActivity {
    /**
     * Order matches the addDataSet calls below: indexes 0 to 3 go on the first chart and 4 to 5 on
     * the second.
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
        // The changes are pressure differences, so they share the pressure unit.
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart1, LineChart chart2) {
        List<SurfPrsData> surfPrsData = data.getSurfPrsData();

        LineChartRender chartRender1 = new LineChartRender(chart1);
        LineChartRender chartRender2 = new LineChartRender(chart2);

        List<String> seasonPressureDatetimes = new ArrayList<>();
        List<Float> seasonPressures = new ArrayList<>();
        List<Float> seasonPressuresSea = new ArrayList<>();
        List<Float> seasonPressuresMax = new ArrayList<>();
        List<Float> seasonPressuresMin = new ArrayList<>();
        List<Float> seasonPressuresChange3H = new ArrayList<>();
        List<Float> seasonPressuresChange24H = new ArrayList<>();

        // One pass fills all seven lists, so every list has the same length and index i refers to
        // one record. Labels always use the hourly format.
        for (SurfPrsData surfPrsDatum : surfPrsData) {
            seasonPressureDatetimes.add(formatHourTime(surfPrsDatum.getDatetime()));
            seasonPressures.add(surfPrsDatum.getPressure());
            seasonPressuresSea.add(surfPrsDatum.getPrsSea());
            seasonPressuresMax.add(surfPrsDatum.getPrsMax());
            seasonPressuresMin.add(surfPrsDatum.getPrsMin());
            seasonPressuresChange3H.add(surfPrsDatum.getPrsChange3H());
            seasonPressuresChange24H.add(surfPrsDatum.getPrsChange24H());
        }

        chartRender1.setXData(seasonPressureDatetimes)
                .addDataSet(seasonPressures, TITLES[0])
                .addDataSet(seasonPressuresSea, TITLES[1])
                .addDataSet(seasonPressuresMax, TITLES[2])
                .addDataSet(seasonPressuresMin, TITLES[3])
                .setValueRangeAdjuster(chartRender1.new PrsValueRangeAdjuster());

        // The change series also use the pressure range adjuster, bound to the second renderer.
        chartRender2.setXData(seasonPressureDatetimes)
                .addDataSet(seasonPressuresChange3H, TITLES[4])
                .addDataSet(seasonPressuresChange24H, TITLES[5])
                .setValueRangeAdjuster(chartRender2.new PrsValueRangeAdjuster());

        // Rendering waits until both charts are configured.
        chartRender1.render();
        chartRender2.render();

    }
}
