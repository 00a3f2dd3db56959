/*
 * Plots negative-ion readings from a LivePeriodData as a smoothed, filled line chart. newInstance
 * stores the unit, element name and data in the arguments; onCreateView configures the chart
 * through initChart, reads the arguments, then calls showLineChart to set the x-axis time labels
 * and build entries, and setMarkerView to attach the tap marker. initChart must run first because
 * it stores the axis fields that showLineChart uses, and name and unit must be read before the two
 * later calls because both capture them.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.AnionData;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class AnionDetailFragment extends Fragment {

    private static final String TAG = "AnionDetailFragment";

    public static final String ELEMENT_NAME = "element_name";

    private static final String LIVEPERIODDATA = "observeData";

    public static final String UNIT = "unit";

    private String name;

    private LivePeriodData trafficPeriodData;
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private String unit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        // Passing null removes the default description label from the chart.
        lineChart.setDescription(null);
        TextView timeTip = (TextView) view.findViewById(R.id.text);
        // Runs before the arguments are read; it only touches chart settings and the axis and
        // legend fields.
        initChart(lineChart);
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            timeTip.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
        }
        // trafficPeriodData is set only when arguments exist, so this fragment must be created
        // through newInstance.
        List<AnionData> data = trafficPeriodData.getAnionDataList();
        showLineChart(data, name, Color.parseColor("#C23530"));
        setMarkerView(data);
        return view;
    }

    public static AnionDetailFragment newInstance(String unit, String elementName, LivePeriodData trafficPeriodData) {
        AnionDetailFragment fragment = new AnionDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, trafficPeriodData);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, elementName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets fixed chart behaviour: dragging allowed but no vertical scaling, a bordered plot with
     * dashed left-axis grid lines, x labels at the bottom spaced one unit apart, both y axes
     * starting at 0 with the right one hidden, and a horizontal line-form legend in the lower left
     * drawn outside the plot.
     */
    private void initChart(LineChart chart) {
        /***图表设置***/
        //禁止Y轴缩放，不绘制网格背景
        chart.setScaleYEnabled(false);
        chart.setDrawGridBackground(false);
        //是否显示边界
        chart.setDrawBorders(true);
        //是否可以拖动
        chart.setDragEnabled(true);
        //是否有触摸事件
        chart.setTouchEnabled(true);
        //设置XY轴动画效果
        chart.animateY(2500);
        // Y animates over 2500 ms and X over 1500 ms.
        chart.animateX(1500);

        /***XY轴的设置***/
        xAxis = chart.getXAxis();
        leftYAxis = chart.getAxisLeft();
        rightYaxis = chart.getAxisRight();
        //x轴在底部
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setAxisMinimum(0);//设置x轴的最小值
        // Granularity 1 keeps labels on whole indexes, which the x formatter maps back to list
        // positions.
        xAxis.setGranularity(1f);//设置最小间隔
        leftYAxis.setAxisMinimum(0);
        rightYaxis.setAxisMinimum(0f);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.setEnabled(false);

        /***折线图例 标签 设置***/
        legend = chart.getLegend();
        //设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        //显示位置 左下方
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        //是否绘制在图标里面
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Colours line and points alike, draws solid dots of radius 3, fills under the line, and falls
     * back to cubic Bezier smoothing when no mode is given.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        //设置曲线值的圆点是实心还是空心
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        //设置折线图填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    public void showLineChart(final List<AnionData> dataList, String name, int color) {
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is reduced modulo the list size, so an out-of-range index wraps
                // around; for example with 24 records, 25 maps to record 1.
                int index = (int) value % dataList.size();
                long longDate = DateUtils.parseLongDate(dataList.get(index).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                String date = DateUtils.format(DateUtils.utcToBj(longDate), "HH:mm");
                // A label of exactly midnight is replaced by the day of month, marking where a new
                // day starts on the axis.
                if ("00:00".equals(date)) {
                    date = DateUtils.format(DateUtils.utcToBj(longDate), "dd日");
                }
                return date;
            }
        });

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            AnionData anionData = dataList.get(i);
            Entry entry = null;
            // Entries are only built when the unit is exactly "个/立方厘米"; any other unit leaves
            // entry null, so nothing is plotted and the no-data text is shown.
            if ("个/立方厘米".equals(unit)) {
                // Readings above 99999 are skipped, but the x value stays the list index i, so a
                // skipped reading leaves a gap instead of shifting later points; kept readings are
                // truncated to an int.
                if (anionData.getAnion().intValue() > 99999) {
                    continue;
                } else {
                    entry = new Entry(i, anionData.getAnion().intValue());
                }
            }

            if (entry != null) {
                entries.add(entry);
            }
        }

        if (entries.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(entries, name);
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels use the vis_text_traffic format string applied to the float
                    // value.
                    return String.format(getActivity().getString(R.string.vis_text_traffic), value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);
            // Keeps at least five x units visible when zooming in.
            lineChart.setVisibleXRangeMinimum(5);

        } else {
            // Only the placeholder text is set; no data is assigned in this branch.
            lineChart.setNoDataText("无数据");
        }
    }

    public void setMarkerView(final List<AnionData> dataList) {
        LineChartMarkView mv = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Unlike the axis formatter, the marker indexes the list without wrapping, so x
                // values must stay within the list.
                long longDateTime = DateUtils.parseLongDate(dataList.get((int) value).getDatetime(),
                        "yyyy-MM-dd HH:mm:ss");
                return DateUtils.format(DateUtils.utcToBj(longDateTime), "yyyy-MM-dd HH:mm:ss");
            }
        }, name, unit);

        // set the marker to the chart
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }
}
