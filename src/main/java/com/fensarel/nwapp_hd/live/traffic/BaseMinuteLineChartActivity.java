/*
 * Base for activities that chart one station's minute-level element readings as lines. initParms
 * reads the station, element, time window, hourType and label from the intent. initView fills the
 * header, requests the element over the window, sorts the rows by time and passes them to the
 * subclass's renderChart. After rendering, it builds one tag per chart data set, and tapping a tag
 * hides or shows the matching line.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
 * 分钟折线图
 */
public abstract class BaseMinuteLineChartActivity extends BaseToolBarActivity {

    /**
     * Protected so subclasses can reach it; renderChart also receives it as an argument.
     */
    protected LineChart lineChart;
    /**
     * Set from the "label" intent extra; it also has a public getter and setter.
     */
    public String label;
    private TagFlowLayout labelFlow;
    private String title;
    private String eleType;
    private ElementUnit eleUnit;
    private String startTime;
    private String endTime;
    private String hourType;
    private boolean isSpecial;
    /**
     * The default data code, replaced when the intent carries a non-empty "dataCode".
     */
    private String dataCode = "SURF_CHN_MAIN_MIN";
    String staNo;
    String staName;

    public BaseMinuteLineChartActivity(int titleRes) {
        super(R.layout.activity_linechart_element, titleRes);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        staNo = parms.getStringExtra("staNo");
        staName = parms.getStringExtra("staName");
        eleType = parms.getStringExtra("eleType");
        // Both times arrive as "yyyy-MM-dd HH:mm:ss" text; they are displayed after utcToBj and
        // sent reformatted to "yyyyMMddHHmmss".
        startTime = parms.getStringExtra("startTime");
        endTime = parms.getStringExtra("endTime");
        hourType = parms.getStringExtra("hourType");
        label = parms.getStringExtra("label");
        String code = parms.getStringExtra("dataCode");
        if (!TextUtils.isEmpty(code))
            dataCode = code;
        // Any element code containing "WIN" uses the wind unit; every other code looks up its own
        // unit.
        if (eleType.contains("WIN"))
            eleUnit = ElementUnit.getByElement("wind");
        else
            eleUnit = ElementUnit.getByElement(eleType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title))
            setTitle(title);
        // staName and staNo come from intent extras, so a missing extra shows as "null" through
        // string concatenation.
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        ((TextView) $(R.id.tv_start_time)).setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_end_time)).setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_unit)).setText(eleUnit.getUnit());
        lineChart = (LineChart) $(R.id.chart_element);
        lineChart.setDescription(null);
        labelFlow = (TagFlowLayout) $(R.id.label_flow);
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position matches the data set index because the tags are built in data set order
                // after rendering.
                LineData data = lineChart.getData();
                ILineDataSet dataSetByIndex = data.getDataSetByIndex(position);
                TextView textView = view.findViewById(R.id.tv_label_name);
                View color = view.findViewById(R.id.label_color);
                // Hiding a line greys out its tag; showing it again restores the data set's color
                // and black text.
                if (dataSetByIndex.isVisible()) {
                    dataSetByIndex.setVisible(false);
                    color.setBackgroundColor(Color.GRAY);
                    textView.setTextColor(Color.GRAY);
                } else {
                    dataSetByIndex.setVisible(true);
                    color.setBackgroundColor(dataSetByIndex.getColor());
                    textView.setTextColor(Color.BLACK);
                }
                // Redraws the chart so the visibility change appears.
                lineChart.invalidate();
                return true;
            }
        });
        // The window is sent as "[start,end]", with each end in yyyyMMddHHmmss form.
        String time = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss")
                + "," + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        // Requests the Datetime field plus the element, using dataCode, the station number and the
        // window.
        RetrofitUtil.getService(MonitorService.class)
                .getTempDetail("Datetime" + "," + eleType
                        , dataCode, staNo, time)
                .enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
                    @Override
                    protected void onSuccess(AutoStationPreSumResponse data) {
                        // A null response leaves the chart and tags untouched.
                        if (data != null) {
                            List<AutoStationPreSumBean> ds = data.getDS();
                            //对数据进行排序
                            Collections.sort(ds, new Comparator<AutoStationPreSumBean>() {
                                @Override
                                public int compare(AutoStationPreSumBean t1, AutoStationPreSumBean t2) {
                                    // Rows are ordered oldest first. The comparator returns the
                                    // sign of the long difference instead of casting it, since a
                                    // cast would overflow int for gaps longer than about 24 days
                                    // in milliseconds.
                                    long time1 = DateUtils.parseLongDate(t1.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                                    long time2 = DateUtils.parseLongDate(t2.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                                    long time = time1 - time2;
                                    if (time > 0)
                                        return 1;
                                    else if (time == 0)
                                        return 0;
                                    else
                                        return -1;
                                }
                            });
                            // renderChart must put LineData on the chart, because the lines below
                            // read it straight away.
                            renderChart(ds, hourType, lineChart);
                            LineData lineData = lineChart.getLineData();
                            int dataSetCount = lineData.getDataSetCount();
                            List<Label> labels = new ArrayList<>(dataSetCount);
                            for (int i = 0; i < dataSetCount; i++) {
                                ILineDataSet iLineDataSet = lineData.getDataSetByIndex(i);
                                labels.add(new Label(iLineDataSet.getLabel(), iLineDataSet.getColor()));
                            }
                            // One tag per data set, carrying that set's label and color.
                            labelFlow.setAdapter(new LabelAdapter(BaseMinuteLineChartActivity.this, labels));
                        }
                    }
                });
    }

    /**
     * 小时格式化时间
     */
    public String formatHourTime(String time) {
        // The UTC text is converted with utcToBj before labelling: a midnight hour becomes the
        // day, e.g. "05日", and any other hour becomes e.g. "14时".
        long utcTime = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        String hourStr = DateUtils.format(utcTime, "HH");
        String dayStr = DateUtils.format(utcTime, "dd日");
        if ("00".equals(hourStr))
            return dayStr;
        return hourStr + "时";

    }

    /**
     * 渲染图表
     *
     * @param hourType 小时类型
     */
    public abstract void renderChart(List<AutoStationPreSumBean> ds, String hourType, LineChart lineChart);

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
