/*
 * Abstract screen that shows one station's element statistics over a time window as a bar chart
 * with a tappable legend. initParms reads the station, element, time range, hour type and label
 * from the launching Intent. initView fills the header, requests the pre-sum detail for the
 * window, sorts the returned records by datetime ascending and passes them to the subclass's
 * renderChart. It then builds one legend label for each data set the chart ended up with, and
 * tapping a label hides or shows that data set. formatHourTime and formatMinuteTime are helpers
 * that subclasses can use for x-axis labels.
 */
package com.fensarel.nwapp_hd.live;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.live.AutoStationPreSumBean;
import com.fensarel.nwapp_hd.live.traffic.label.Label;
import com.fensarel.nwapp_hd.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 要素分时统计 base
 */
public abstract class BasePreSumBarChartActivity extends BaseToolBarActivity {

    private TagFlowLayout labelFlow;

    protected BarChart barChart;
    private String eleType;
    private String startTime;
    private String endTime;
    private ElementUnit eleUnit;
    private String hourType;
    String staNo;
    String staName;
    public String label;

    public BasePreSumBarChartActivity(int toolBarId) {
        super(R.layout.activity_barchart_element, toolBarId);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        staNo = parms.getStringExtra("staNo");
        staName = parms.getStringExtra("staName");
        eleType = parms.getStringExtra("eleType");
        startTime = parms.getStringExtra("startTime");
        endTime = parms.getStringExtra("endTime");
        hourType = parms.getStringExtra("hourType");
        label =   parms.getStringExtra("label");
        // The unit text that initView puts in tv_unit comes from this lookup on the element type.
        eleUnit = ElementUnit.getByElement(eleType);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setSubtitle("站名：" + staName);
        ((TextView) $(R.id.tv_start_time)).setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_end_time)).setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_unit)).setText(eleUnit.getUnit());
        barChart = (BarChart) $(R.id.chart_element);
        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // The tag position is used directly as a data set index, which works because the labels
        // are built by walking the data sets in index order after rendering.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                BarData data = barChart.getData();
                IDataSet set = data.getDataSetByIndex(position);
                TextView labelName = view.findViewById(R.id.tv_label_name);
                View labelColor = view.findViewById(R.id.label_color);
                // A hidden set has its swatch and text greyed out, and showing it again restores
                // the set's own colour and black text. The invalidate below is what redraws the
                // chart with the new visibility.
                if(set.isVisible()){
                    set.setVisible(false);
                    labelColor.setBackgroundColor(Color.GRAY);
                    labelName.setTextColor(Color.GRAY);
                }else{
                    set.setVisible(true);
                    labelColor.setBackgroundColor(set.getColor());
                    labelName.setTextColor(Color.BLACK);
                }
                barChart.invalidate();
                return true;
            }
        });
        // Both ends are rewritten as compact timestamps and joined into a bracketed range of the
        // form "[yyyyMMddHHmmss,yyyyMMddHHmmss]", which is sent as the time class of the query.
        String timeClass = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        // The request is asynchronous, so the chart and legend stay empty until the response
        // arrives. A null response body skips rendering entirely.
        RetrofitUtil.getService(MonitorService.class).getPreSumDetail(staNo, timeClass).enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
            @Override
            protected void onSuccess(AutoStationPreSumResponse data) {
                if (data != null) {
                    List<AutoStationPreSumBean> ds = data.getDS();
                    // The list is sorted in place, oldest first. The comparator returns the sign
                    // of the long difference instead of casting it to int, so large time gaps
                    // cannot overflow into the wrong order.
                    Collections.sort(ds, new Comparator<AutoStationPreSumBean>() {
                        @Override
                        public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                            String time1 = o1.getDatetime();
                            String time2 = o2.getDatetime();
                            long time = DateUtils.parseLongDate(time1, "yyyy-MM-dd HH:mm:ss") - DateUtils.parseLongDate(time2, "yyyy-MM-dd HH:mm:ss");
                            if (time > 0) {
                                return 1;
                            } else if (time == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // renderChart must put BarData on the chart, because the next line reads it
                    // back to build the legend from the data sets the subclass created.
                    renderChart(ds, hourType, barChart);
                    BarData barData = barChart.getBarData();
                    int dataSetCount = barData.getDataSetCount();
                    List<Label> labels = new ArrayList<>(dataSetCount);
                    for (int i = 0; i < dataSetCount; i++) {
                        IBarDataSet dataSet = barData.getDataSetByIndex(i);
                        labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                    }
                    labelFlow.setAdapter(new LabelAdapter(BasePreSumBarChartActivity.this, labels));
                }
            }
        });
    }

    /*渲染 barChart*/
    public abstract void renderChart(List<AutoStationPreSumBean> data,final String hourType, BarChart barChart);


    public String formatHourTime(String value) {
        // The hour is taken after conversion through DateUtils.utcToBj. Midnight is labelled with
        // the day of the month to mark a day boundary. For example, a converted hour of 14 gives
        // "14时", while hour 00 gives the day in the form "dd日".
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(value, "yyyy-MM-dd HH:mm:ss"));
        String hour = DateUtils.format(bjTime, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(bjTime, "dd日");
        } else {
            return hour + "时";
        }
    }

    /*格式化为北京时间 HH:mm*/
    public String formatMinuteTime(String value) {
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(value, "yyyy-MM-dd HH:mm:ss"));
        return DateUtils.format(bjTime, "HH:mm");
    }
}
