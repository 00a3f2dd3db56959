/*
 * Extends BaseMinuteLineChartActivity with a title string resource and overrides renderChart to
 * plot each AutoStationPreSumBean's RHU value as a line against its time.
 */
package com.fensarel.nwapp_hd.live.traffic.pre;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import com.fensarel.nwapp_hd.live.traffic.BaseMinuteLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveRhuOneMinuteActivity extends BaseMinuteLineChartActivity {
    public LiveRhuOneMinuteActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public void renderChart(List<AutoStationPreSumBean> dataList, String label, LineChart lineChart) {
        LineChartRender lineChartRender = new LineChartRender(lineChart);
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        // A null or empty list draws nothing. Each datetime is shifted by utcToBj and cut to HH:mm
        // for the x labels, and each RHU string is parsed as a float, so non-numeric text throws
        // NumberFormatException.
        if(dataList!=null &&dataList.size()>0){
            for(AutoStationPreSumBean bean:dataList){
                xValues.add(DateUtils.utcToBj(bean.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
                yValues.add(Float.parseFloat(bean.getRHU()));
            }
            // The series name comes from the inherited label field; render runs after the
            // TempValueRangeAdjuster is set.
            lineChartRender.setXData(xValues)
                    .addDataSet(yValues,super.label)
                    .setValueRangeAdjuster(lineChartRender.new TempValueRangeAdjuster())
                    .render();
        }
    }
}
