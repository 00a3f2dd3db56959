/*
 * Plots snow depth from the other-element records of a SurfDataBean as a bar chart, with one bar
 * per record.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.other;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfOtherData;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseBarChartActivity;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveOtherActivity extends BaseBarChartActivity {

    public LiveOtherActivity() {
        super(R.string.title_activity_live_other);
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, BarChart chart) {
        List<SurfOtherData> surfOtherData = data.getSurfOtherData();

        BarChartRender chartRender = new BarChartRender(chart);

        List<String> datetime  = new ArrayList<>();
        List<Float> snowDepth = new ArrayList<>();

        // timeType is tested once, outside the loops. The exact string "hour" labels bars with
        // formatHourTime, and any other value, null included, labels them with DateUtils.utcToBj
        // from yyyy-MM-dd HH:mm:ss to HH:mm. Both branches add one label and one value per record,
        // so the lists stay aligned.
        if("hour".equals(timeType)){
            for (SurfOtherData surfOtherDatum : surfOtherData) {
                datetime.add(formatHourTime(surfOtherDatum.getDatetime()));
                snowDepth.add(surfOtherDatum.getSnowDepth());
            }
        }else{
            for (SurfOtherData surfOtherDatum : surfOtherData) {
                datetime.add(DateUtils.utcToBj(surfOtherDatum.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                snowDepth.add(surfOtherDatum.getSnowDepth());
            }
        }

        // OtherValueRangeAdjuster is created from this renderer as an inner class instance.
        chartRender.setXData(datetime)
                .addDataSet(snowDepth,"积雪深度")
                .setValueRangeAdjuster(chartRender.new OtherValueRangeAdjuster()) // 其他要素调节器
                .render();
    }
}
