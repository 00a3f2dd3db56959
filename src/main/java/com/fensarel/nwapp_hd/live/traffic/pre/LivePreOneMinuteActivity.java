/*
 * Extends BasePreSumBarChartActivity with a title string resource and overrides renderChart to
 * show each AutoStationPreSumBean's PRE value as a bar against its time.
 */
package com.fensarel.nwapp_hd.live.traffic.pre;

import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import com.fensarel.nwapp_hd.live.BasePreSumBarChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePreOneMinuteActivity extends BasePreSumBarChartActivity {
    public LivePreOneMinuteActivity() {
        super(R.string.title_activity_live_pre);
    }

    @Override
    public void renderChart(List<AutoStationPreSumBean> dataList,String label, BarChart barChart) {
        // The renderer is built on the inherited barChart field.
        BarChartRender barChartRender = new BarChartRender(this.barChart);
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        // A null or empty list draws nothing. Otherwise each datetime becomes an HH:mm label
        // through utcToBj and each PRE string is parsed as a float, which throws on non-numeric
        // text.
        if(dataList!=null && dataList.size()>0){
            for(AutoStationPreSumBean bean:dataList){
                xValues.add(DateUtils.utcToBj(bean.getDatetime(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
                yValues.add(Float.parseFloat(bean.getPRE()));
            }
            // When super.label is null or empty, the series falls back to the fixed name 降水量; the
            // RainValueRangeAdjuster is set before render.
            barChartRender.setXData(xValues)
                    .addDataSet(yValues, TextUtils.isEmpty(super.label)?"降水量":super.label)
                    .setValueRangeAdjuster(barChartRender.new RainValueRangeAdjuster())
                    .render();
        }
    }
}
