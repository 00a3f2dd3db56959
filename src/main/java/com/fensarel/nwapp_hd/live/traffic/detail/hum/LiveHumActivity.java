/*
 * Builds two line charts from the humidity records in a SurfDataBean. The first plots relative
 * humidity and minimum relative humidity against the humidity unit, and the second plots dew point
 * against the temperature unit. The base class supplies the title resource, asks this class for
 * the two axis units, and calls renderChart with both chart views; each chart gets its own
 * LineChartRender.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.hum;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseDoubleLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;

import java.util.ArrayList;
import java.util.List;

public class LiveHumActivity extends BaseDoubleLineChartActivity {
    /**
     * Series labels in index order: relative humidity, minimum relative humidity, dew point;
     * renderChart picks them by position.
     */
    private final static String[] TITLES = new String[]{"相对湿度", "最小相对湿度", "露点温度"};

    public LiveHumActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public String getFirstUnit() {
        return ElementUnit.HUM.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        return ElementUnit.TEM.getUnit();
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart1, LineChart chart2) {
        List<SurfHumData> surfHumData = data.getSurfHumData();
        LineChartRender chartRender1 = new LineChartRender(chart1);
        LineChartRender chartRender2 = new LineChartRender(chart2);

        List<String> datetimes = new ArrayList<>();
        List<Float> humidity = new ArrayList<>();
        List<Float> humiMin = new ArrayList<>();
        List<Float> dpt = new ArrayList<>();

        // Fills four parallel lists so that index i of every list comes from the same record. The
        // loop throws a NullPointerException if getSurfHumData returns null, and an empty list
        // leaves both charts with no points.
        for (SurfHumData surfHumDatum : surfHumData) {
            datetimes.add(formatHourTime(surfHumDatum.getDatetime()));
            humidity.add(surfHumDatum.getHumidity());
            humiMin.add(surfHumDatum.getHumMin());
            dpt.add(surfHumDatum.getDpt());
        }

        chartRender1.setXData(datetimes)
                .addDataSet(humidity, TITLES[0])
                .addDataSet(humiMin, TITLES[1])
                .setValueRangeAdjuster(chartRender1.new HumValueRangeAdjuster()); // 相对湿度调节器

        chartRender2.setXData(datetimes)
                .addDataSet(dpt, TITLES[2])
                .setValueRangeAdjuster(chartRender2.new TempValueRangeAdjuster()); // 温度调节器

        // Both renderers are fully configured before either one renders.
        chartRender1.render();
        chartRender2.render();
    }
}
