/*
 * Builds an MPAndroidChart line chart in the same chained way, with the same styling, label
 * handling and render order. Here addDataSet does not use the filter. Values above 9999 become 0,
 * and each call yields exactly one unbroken line. The shared min/max feed the chosen adjuster when
 * render runs. Axis labels come from setXData, colours cycle once per call, and render must be
 * called after all series are added.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.live.filter.DefaultValueFilter;
import com.fensarel.nwapp_hd.live.filter.ValueFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多曲线图渲染器
 */
public class MultiLineChartRender {

    // 坐标轴字体颜色
    private static final int AXIS_LABEL_TEXT_COLOR = Color.BLACK;
    // 坐标轴颜色
    private static final int AXIS_COLOR = Color.BLACK;
    // 网格线颜色
    private static final int LINE_COLOR = Color.parseColor("#d2d2d2");
    // 圆点颜色
    private static final int CIRCLE_COLOR = Color.parseColor("#19aeff");
    // 可循环的一系列颜色
    private static int[] colors = new int[]{Color.parseColor("#ee7d32"), Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"), Color.parseColor("#99cb38"), Color.parseColor("#e84555")};
    /**
     * When non-null it replaces the built-in palette and is indexed by series count modulo its
     * length, so it must hold at least one colour.
     */
    private int[] customerColors;
    protected LineChart lineChart;
    /**
     * Lines from every addDataSet call are only ever appended here.
     */
    private List<ILineDataSet> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();
    // 当前移到哪个位置，从左往右表示时间顺序
    private float curX = 0.f;
    /**
     * The extremes include substituted zeros: a series [5, 12000, 7] yields a minimum of 0. With
     * no data at all they stay infinite when passed to the adjuster.
     */
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;
    /**
     * One per addDataSet call, which here is also one line, so each series gets the next colour.
     */
    private int dataSetCnt = 0;
    /**
     * The point formatter reads this field when it draws, so a later setScale still applies.
     */
    private int scale = 1;

    public MultiLineChartRender(LineChart lineChart) {
        this.lineChart = lineChart;
        initChartStyle();
        setDefaults();
    }

    public int[] getCustomerColors() {
        return customerColors;
    }

    public void setCustomerColors(int[] customerColors) {
        this.customerColors = customerColors;
    }

    private void initChartStyle() {
        // 关闭Y轴缩放
        lineChart.setScaleYEnabled(false);
        // 隐藏右侧坐标轴
        lineChart.getAxisRight().setEnabled(false);
        // 隐藏图例
        lineChart.getLegend().setEnabled(false);
        // 底部额外偏移
        lineChart.setExtraBottomOffset(10f);
        // 隐藏描述
        lineChart.setDescription(null);
        // 无数据时的提示信息
        lineChart.setNoDataText("无数据");

        // 左侧Y轴
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setTextColor(AXIS_LABEL_TEXT_COLOR);
        // 允许绘制网格线
        yAxis.setDrawGridLines(true);
        yAxis.setAxisLineColor(AXIS_COLOR);
        yAxis.setGridColor(LINE_COLOR);
        // 允许绘制坐标轴线
        yAxis.setDrawAxisLine(true);
        yAxis.setXOffset(6);

        // 底部时间轴
        XAxis xAxis = lineChart.getXAxis();
        // 设置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 时间轴字体颜色
        xAxis.setTextColor(AXIS_LABEL_TEXT_COLOR);
        // 时间轴颜色
        xAxis.setAxisLineColor(AXIS_COLOR);
        xAxis.setGridColor(LINE_COLOR);
    }

    private void setDefaults() {
        // 数据集统一最小值为0
        lineChart.getAxisLeft().setAxisMinimum(0.0f);
    }

    public MultiLineChartRender setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public MultiLineChartRender setXData(final List<String> xDataList) {
        int size = xDataList.size();
        if (size > 0) {
            // 移动到最后一个点
            moveViewToX(size);
            XAxis xAxis = lineChart.getXAxis();
            // 所有时间都显示，禁用轴的自动调整功能
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount((int) size);

            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // X values are truncated to an index; anything outside the list shows an empty
                    // label, and later changes to the list appear on the axis.
                    int val = (int) value;
                    if (val < 0 || val >= xDataList.size()) {
                        return "";
                    }
                    return xDataList.get(val);
                }
            });
        }

        return this;
    }

    public MultiLineChartRender addDataSet(List<Float> data, String label) {
        return addDataSet(data, null, label);
    }

    /**
     * When iconIdList is non-null it is read at the same index as data, so it must be at least as
     * long.
     */
    public MultiLineChartRender addDataSet(List<Float> data, List<Integer> iconIdList, String label) {
        // 大于9999的值按0处理，所有点放在同一段
        List<List<Entry>> selectArraysList = new ArrayList<>();
        selectArraysList.add(new ArrayList<Entry>());
        int num = 0;
        for (int i = 0; i < data.size(); ++i) {
            float value = data.get(i);
            // The replaced 0 is plotted and also counts toward the minimum.
            if(value > 9999){
                value = 0;
            }
            if (maxData < value) {
                maxData = value;
            }
            if (minData > value) {
                minData = value;
            }
            if (iconIdList != null) {
                // X is the original index, so positions match the labels from setXData.
                selectArraysList.get(num).add(new Entry(i, value, MyApplication.getContext().getResources().getDrawable(iconIdList.get(i))));
            } else {
                selectArraysList.get(num).add(new Entry(i, value));
            }
        }

        for (List<Entry> selectArrays : selectArraysList) {
            // Only empty input leaves this list empty; nothing is added then, yet the colour count
            // still advances.
            if (selectArrays.size() == 0) {
                continue;
            }

            LineDataSet dataSet = new LineDataSet(selectArrays, label);

            // 曲线模式
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            if(customerColors == null) {
                // The sixth series wraps back to colors[0].
                dataSet.setColor(colors[dataSetCnt % colors.length]);
            }else{
                dataSet.setColor(customerColors[dataSetCnt % customerColors.length]);
            }
            dataSet.setValueTextColor(Color.BLACK);
            // Icons take the place of circles when icon ids are supplied.
            dataSet.setDrawCircles(iconIdList == null);
            dataSet.setCircleColor(CIRCLE_COLOR);
            dataSet.setCircleRadius(4f);
            dataSet.setLineWidth(2f);

            // 设置数值的格式,偏移
            dataSet.setIconsOffset(new MPPointF(0, 5));

            // No text size is set here, so the library default applies.
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // With scale 2, 7.5 shows as 7.50.
                    return String.format(Locale.getDefault(), "%." + scale + "f", value);
                }
            });

            dataSetList.add(dataSet);
        }

        ++dataSetCnt;
        return this;
    }

    public MultiLineChartRender moveViewToX(float x) {
        curX = x;
        return this;
    }

    public void render() {
        if (valueRangeAdjuster != null) {
            // Sets both Y bounds before the data is attached, replacing the constructor's 0
            // minimum; a null adjuster leaves that minimum in place.
            valueRangeAdjuster.adjust(minData, maxData);
        }

        lineChart.setData(new LineData(dataSetList));

        // 设置窗口显示可见范围区域4个元素到8个
        lineChart.setVisibleXRangeMaximum(8);
        lineChart.setVisibleXRangeMinimum(4);
        // 启用水平滚动条
        lineChart.setHorizontalScrollBarEnabled(true);
        // 移动到curX位置
        lineChart.moveViewToX(curX);
    }

    public MultiLineChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public MultiLineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * Bounds set directly are replaced at render by the active adjuster unless that adjuster is
     * null.
     */
    public void setMinValue(float min) {
        lineChart.getAxisLeft().setAxisMinimum(min);
    }

    public void setMaxValue(float max) {
        lineChart.getAxisLeft().setAxisMaximum(max);
    }

    public interface ValueRangeAdjuster {

        void adjust(float min, float max);
    }

    public class AutoValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            // Min 10 and max 50 give 8 to 60; min -10 and max -5 give -12 to -4.
            setMinValue(min < 0 ? (min * 1.2f) : (min * 0.8f));
            setMaxValue(max < 0 ? (max * 0.8f) : (max * 1.2f));
        }
    }

    // 上下各留5，取整
    public class TempValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            // The cast truncates toward zero: min -3.2 gives -8, max 30.4 gives 35.
            setMinValue((int) (min - 5));
            setMaxValue((int) (max + 5));
        }
    }


    // 最小值固定为0
    public class WindValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            setMinValue(0);
            // Max 7.6 gives 10.
            setMaxValue((int) (max + 3));
        }
    }

    // 最大值固定为100
    public class HumValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            // Min 40 gives 32; values above 100 fall outside the fixed top.
            setMinValue(min * 0.8f);
            setMaxValue(100);
        }
    }

    // 上下各留10
    public class PrsValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            // No rounding: min 1000.5 gives 990.5.
            setMinValue(min - 10);
            setMaxValue(max + 10);
        }
    }
}
