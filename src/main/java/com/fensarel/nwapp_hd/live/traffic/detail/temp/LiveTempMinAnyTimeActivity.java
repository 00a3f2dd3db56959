/*
 * Plots only the minimum temperature of each record on one line chart, using hour labels when
 * timeChange is "hour" and HH:mm labels for any other value, null included.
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

public class LiveTempMinAnyTimeActivity extends BaseLineChartActivity {

    public LiveTempMinAnyTimeActivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeChange, LineChart chart) {
        List<SurfTempData> surfTempData = dataBean.getSurfTempData();
        List<String> xTimes = new ArrayList<>();
        List<Float> tempMin = new ArrayList<>();
        // A null record list makes this loop throw NullPointerException. Each record adds exactly
        // one label and one minimum value, so index i of both lists matches.
        for (SurfTempData tempData : surfTempData) {
            // Calling equals on the literal keeps a null timeChange from throwing; it simply falls
            // to the HH:mm branch.
            if ("hour".equals(timeChange)) {
                //时间切换为时，显示整点
                xTimes.add(formatHourTime(tempData.getDatetime()));
            } else {
                // The stored datetime is read with the full date-time pattern and reformatted to
                // hours and minutes.
                xTimes.add(DateUtils.utcToBj(tempData.getDatetime(),
                        "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
            tempMin.add(tempData.getTempMin());
        }

        LineChartRender lineChartRender = new LineChartRender(chart);
        lineChartRender.setXData(xTimes)
                .addDataSet(tempMin, "最低温")
                .render();
    }
}
