package com.fensarel.nwapp_hd.live.traffic.wind;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import com.fensarel.nwapp_hd.live.traffic.BaseMinuteLineChartActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * One-minute wind of one station: the speed as a line, each point marked with its direction's
 * icon. Each subclass names the speed and direction elements of its wind kind (the "eleType" pair
 * its caller sends).
 */
public abstract class MinuteWindActivity extends BaseMinuteLineChartActivity {

    public MinuteWindActivity() {
        super(R.string.title_activity_live_wind);
    }

    protected abstract String speed(AutoStationPreSumBean bean);

    protected abstract String direction(AutoStationPreSumBean bean);

    @Override
    public void renderChart(List<AutoStationPreSumBean> dataList, String label, LineChart lineChart) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        List<String> xValues = new ArrayList<>();
        List<Float> speeds = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        for (AutoStationPreSumBean bean : dataList) {
            xValues.add(DateUtils.utcToBj(bean.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            speeds.add(Float.parseFloat(speed(bean)));
            icons.add(Utils.getWindDirectionResource(Float.parseFloat(direction(bean))));
        }
        LineChartRender render = new LineChartRender(lineChart);
        render.setXData(xValues)
                .addDataSet(speeds, icons, super.label)
                .setValueRangeAdjuster(render.new WindValueRangeAdjuster())
                .render();
    }
}
