package com.fensarel.nwapp_hd.live.traffic.wind;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import com.fensarel.nwapp_hd.live.traffic.BaseMinuteLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plots one-minute extreme (instantaneous maximum) wind speeds (WIN_S_Inst_Max) as a line chart, each point with the arrow of its
 * direction (WIN_D_Inst_Max).
 */
public class LiveInstMaxMinuteWindActivity extends BaseMinuteLineChartActivity {
    public LiveInstMaxMinuteWindActivity() {
        super(R.string.title_activity_live_wind);
    }

    @Override
    public void renderChart(List<AutoStationPreSumBean> dataList, String label, LineChart lineChart) {
        LineChartRender lineChartRender = new LineChartRender(lineChart);
        List<String> xValues = new ArrayList<>();
        List<Float> yValues = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (AutoStationPreSumBean bean : dataList) {
                xValues.add(DateUtils.utcToBj(bean.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                yValues.add(Float.parseFloat(bean.getWIN_S_Inst_Max()));
                icons.add(Utils.getWindDirectionResource(Float.parseFloat(bean.getWIN_D_Inst_Max())));
            }
            lineChartRender.setXData(xValues)
                    .addDataSet(yValues, icons, super.label)
                    .setValueRangeAdjuster(lineChartRender.new WindValueRangeAdjuster())
                    .render();
        }
    }
}
