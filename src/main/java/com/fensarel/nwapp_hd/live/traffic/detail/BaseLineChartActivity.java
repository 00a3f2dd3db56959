/*
 * Base screen that plots one station's element data for a time range on a single line chart, with
 * a legend of tags that toggle each line. initParms reads the intent extras and resolves the
 * element's unit. initView then fills the time and unit labels, wires the legend's click handler
 * and requests the period data asynchronously. When the response arrives the subclass draws into
 * the chart through renderChart, and the legend is then built from the chart's data sets, each
 * starting visible in its own colour.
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
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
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

public abstract class BaseLineChartActivity extends BaseToolBarActivity {
    /**
     * Protected, so subclasses can also reach the chart directly.
     */
    protected LineChart lineChart;
    String staNo;
    String staName;
    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    private TagFlowLayout labelFlow;
    /**
     * Resolved from eleType in initParms. initView reads its unit text, so initParms has to have
     * run first.
     */
    private ElementUnit eleUnit;

    public BaseLineChartActivity(int contentId) {
        super(R.layout.activity_linechart_element, contentId);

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
        eleUnit = ElementUnit.getByElement(eleType);
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);

        setSubtitle("站名：" + staName);

        TextView tvStartTime = (TextView) $(R.id.tv_start_time);
        tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));

        TextView tvEndTime = (TextView) $(R.id.tv_end_time);
        tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));

        TextView tv_unit = (TextView) $(R.id.tv_unit);
        tv_unit.setText(eleUnit.getUnit());

        lineChart = (LineChart) $(R.id.chart_element);
        // With a null description the chart draws no description text.
        lineChart.setDescription(null);

        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // Registered before any tags exist. A position still maps to the data set index because
        // the labels are later built in data-set order. A tap hides or shows that line, greys or
        // recolours its tag, and redraws the chart.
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

        // The fetch is asynchronous, so until it succeeds the chart has no data and the legend has
        // no tags.
        Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime, false, false)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(SurfDataBean data) {
                        //在子类实现绘图
                        renderChart(data, hourType, lineChart);
                        // Reads back the data sets that renderChart set and makes one label per
                        // set in its own colour, so renderChart must give the chart LineData.
                        // Unlike the two-chart base, every line here starts visible.
                        LineData lineData = lineChart.getLineData();
                        int dataSetCount = lineData.getDataSetCount();
                        List<Label> labels = new ArrayList<>(dataSetCount);
                        for (int i = 0; i < dataSetCount; i++) {
                            ILineDataSet lineDataSet = lineData.getDataSetByIndex(i);
                            labels.add(new Label(lineDataSet.getLabel(), lineDataSet.getColor()));
                        }
                        labelFlow.setAdapter(new LabelAdapter(BaseLineChartActivity.this, labels));
                    }
                });
    }

    /**
     * Draws the response into lineChart, with hourtype passed on unchanged from the intent extra.
     */
    public abstract void renderChart(SurfDataBean data, String hourtype, LineChart lineChart);


    /**
     * Uses the same axis-label rule as the two-chart base. An hour of 00 becomes the day followed
     * by 日, and any other hour becomes the hour followed by 时, so an hour of 15 gives 15时.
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
