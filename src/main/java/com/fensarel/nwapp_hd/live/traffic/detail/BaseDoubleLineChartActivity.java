/*
 * Base screen that shows one station's element data for a time range as two stacked line charts.
 * Each chart has a legend of tappable tags. initParms copies the intent extras into fields, and
 * initView fills the time and unit labels, then requests the period data asynchronously. On
 * success the subclass draws both charts in renderChart. Only after that does setLabelFlows build
 * each legend from the data sets the charts now hold, so it depends on renderChart having given
 * each chart its data.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.SurfDataBean;
import com.fensarel.nwapp_hd.live.traffic.label.Label;
import com.fensarel.nwapp_hd.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDoubleLineChartActivity extends BaseToolBarActivity {
    /**
     * Package-private so that subclasses in this package can read the station number and name
     * taken from the intent.
     */
    String staNo;
    String staName;
    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    private LineChart firstLineChart;
    private LineChart secondLineChart;
    private TagFlowLayout firstLabelFlow;
    private TagFlowLayout secondLabelFlow;

    /**
     * Gives the toolbar base the shared two-chart layout and passes the subclass's contentId
     * through unchanged.
     */
    public BaseDoubleLineChartActivity(int contentId) {
        super(R.layout.activity_double_linechart_element, contentId);

    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        setSubtitle("站名：" + staName);

        TextView tvStartTime = (TextView) $(R.id.tv_start_time);
        // Start and end are shown after passing through DateUtils.utcToBj with the full date-time
        // pattern, while the unconverted strings are what the request sends.
        tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvEndTime = (TextView) $(R.id.tv_end_time);
        tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tv_first_unit = (TextView) $(R.id.tv_first_unit);
        tv_first_unit.setText(getFirstUnit());
        TextView tv_second_unit = (TextView) $(R.id.tv_second_unit);
        tv_second_unit.setText(getSecoundUnit());
        firstLineChart = (LineChart) $(R.id.chart_first);
        secondLineChart = (LineChart) $(R.id.chart_second);

        firstLabelFlow = (TagFlowLayout) $(R.id.label_fitst_flow);


        secondLabelFlow = (TagFlowLayout) $(R.id.label_second_flow);

        // The fetch is asynchronous, so both charts and legends stay empty until onSuccess runs,
        // and drawing happens only after a successful response.
        Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime, false, false)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(SurfDataBean data) {
                        //在子类实现绘图
                        renderChart(data, hourType, firstLineChart, secondLineChart);
                        // Legends are built after renderChart because they read the data sets the
                        // subclass has just put on each chart.
                        setLabelFlows(firstLineChart, firstLabelFlow);
                        setLabelFlows(secondLineChart, secondLabelFlow);
                    }
                });
    }

    /**
     * Builds one tag per data set in data-set order, so a tag's position equals its data set
     * index, which the click handler relies on. Only the first set keeps its visibility and
     * colour, and every later set is hidden with a grey tag. For example, with three sets, tag 0
     * is coloured while tags 1 and 2 are grey and their lines are hidden.
     */
    private void setLabelFlows(final LineChart lineChart, TagFlowLayout labelFlow) {
        LineData lineData = lineChart.getLineData();
        int dataSetCount = lineData.getDataSetCount();
        List<Label> labels = new ArrayList<>(dataSetCount);
        for (int i = 0; i < dataSetCount; i++) {
            if (i == 0) {
                ILineDataSet lineDataSet = lineData.getDataSetByIndex(i);
                labels.add(new Label(lineDataSet.getLabel(), lineDataSet.getColor()));
            } else {
                ILineDataSet lineDataSet = lineData.getDataSetByIndex(i);
                lineDataSet.setVisible(false);
                labels.add(new Label(lineDataSet.getLabel(), Color.GRAY));
            }

        }
        labelFlow.setAdapter(new LabelAdapter(this, labels));
        // A tap toggles the matching data set. Hiding it greys the swatch and text, and showing it
        // restores the set's colour with black text. invalidate redraws the chart, and returning
        // true marks the tap as handled.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ILineDataSet lineDataSet = lineChart.getData().getDataSetByIndex(position);
                TextView textView = (TextView) view.findViewById(R.id.tv_label_name);
                View label_color = view.findViewById(R.id.label_color);
                if (lineDataSet.isVisible()) {
                    lineDataSet.setVisible(false);
                    label_color.setBackgroundColor(Color.GRAY);
                    textView.setTextColor(Color.GRAY);
                } else {
                    lineDataSet.setVisible(true);
                    label_color.setBackgroundColor(lineDataSet.getColor());
                    textView.setTextColor(Color.BLACK);
                }
                lineChart.invalidate();
                return true;
            }
        });
    }

    /**
     * Unit text for the first chart's header, set before any data arrives.
     */
    public abstract String getFirstUnit();

    /**
     * Unit text for the second chart's header.
     */
    public abstract String getSecoundUnit();

    /**
     * Must put LineData on both charts, because setLabelFlows reads each chart's data sets right
     * after this returns.
     */
    public abstract void renderChart(SurfDataBean data, String hourType, LineChart firstChart, LineChart secondChart);


    /**
     * Parses a yyyy-MM-dd HH:mm:ss string, shifts it with DateUtils.utcToBj, and labels the result
     * by its hour. An hour of 00 yields the day followed by 日, marking the start of a new day, and
     * any other hour yields the hour followed by 时, so an hour of 08 gives 08时.
     */
    public String formatHourTime(String dateString) {
        long timeMillis = DateUtils.utcToBj(DateUtils.parseLongDate(dateString, "yyyy-MM-dd HH:mm:ss"));
        String hour = DateUtils.format(timeMillis, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(timeMillis, "dd日");
        } else {
            return hour + "时";
        }
    }


}
