/*
 * Plots relative humidity from the humidity records of a SurfDataBean as a single line chart and
 * ignores timeType. Every label comes from DateUtils.utcToBj with input pattern yyyy-MM-dd
 * HH:mm:ss and output pattern HH:mm.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.hum;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveHumMinuteActivity extends BaseLineChartActivity {
    private final static String[] TITLES = new String[]{"相对湿度", "露点温度"};

    public LiveHumMinuteActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart) {
        List<SurfHumData> surfHumData = data.getSurfHumData();

        List<String> datetimes = new ArrayList<>();
        List<Float> humidity = new ArrayList<>();

        for (SurfHumData surfHumDatum : surfHumData) {
            datetimes.add(DateUtils.utcToBj(surfHumDatum.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            humidity.add(surfHumDatum.getHumidity());
        }

        // The renderer is kept in a variable because HumValueRangeAdjuster is an inner class and
        // must be created from that same renderer instance. The adjuster is attached before render
        // runs.
        LineChartRender chartRender = new LineChartRender(chart);
        chartRender.setXData(datetimes)
                .addDataSet(humidity, TITLES[0])
                .setValueRangeAdjuster(chartRender.new HumValueRangeAdjuster()) // 相对湿度调节器
                .render();
    }
}
