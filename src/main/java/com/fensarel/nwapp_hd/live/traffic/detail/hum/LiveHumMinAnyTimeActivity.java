/*
 * Plots minimum humidity from the humidity records of a SurfDataBean as one line chart, with x
 * labels formatted according to timeType.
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

public class LiveHumMinAnyTimeActivity extends BaseLineChartActivity {
    public LiveHumMinAnyTimeActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart) {
        List<SurfHumData> surfHumData = data.getSurfHumData();

        List<String> datetimes = new ArrayList<>();
        List<Float> humiMin = new ArrayList<>();

        for (SurfHumData surfHumDatum : surfHumData) {
            // Only the exact string "hour" uses formatHourTime; any other value, null included,
            // goes to DateUtils.utcToBj with input pattern yyyy-MM-dd HH:mm:ss and output pattern
            // HH:mm.
            if("hour".equals(timeType)){
                datetimes.add(formatHourTime(surfHumDatum.getDatetime()));
            }else {
                datetimes.add(DateUtils.utcToBj(surfHumDatum.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
            humiMin.add(surfHumDatum.getHumMin());
        }

        // Labels and values are parallel lists with one entry per record, passed in the same
        // order.
        new LineChartRender(chart)
                .setXData(datetimes)
                .addDataSet(humiMin,"最低湿度")
                .render();
    }
}
