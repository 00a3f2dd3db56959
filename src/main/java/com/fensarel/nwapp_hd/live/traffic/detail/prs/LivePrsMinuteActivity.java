/*
 * Plots station pressure from the pressure records of a SurfDataBean as one line chart. timeType
 * is ignored, and every label is converted by DateUtils.utcToBj from yyyy-MM-dd HH:mm:ss to HH:mm.
 */
package com.fensarel.nwapp_hd.live.traffic.detail.prs;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.live.traffic.detail.BaseLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePrsMinuteActivity extends BaseLineChartActivity {
    public LivePrsMinuteActivity() {
        super(R.string.title_activity_live_prs);
    }

    @Override
    public void renderChart(SurfDataBean data, String timeType, LineChart chart) {
        List<SurfPrsData> surfPrsData = data.getSurfPrsData();

        LineChartRender chartRender = new LineChartRender(chart);

        List<String> datetime = new ArrayList<>();
        List<Float> prs = new ArrayList<>();

        for (SurfPrsData surfPrsDatum : surfPrsData) {
            datetime.add(DateUtils.utcToBj(surfPrsDatum.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            prs.add(surfPrsDatum.getPressure());
        }

        // The x data, the pressure series and a PrsValueRangeAdjuster created from this same
        // renderer are all set before render. The label and value lists hold one entry per record
        // in matching order.
        chartRender.setXData(datetime).addDataSet(prs, "气压").setValueRangeAdjuster(chartRender.new PrsValueRangeAdjuster()).render();
    }

}
