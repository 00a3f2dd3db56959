/*
 * Builds and styles an MPAndroidChart bar chart through chained calls. The constructor applies the
 * fixed look. setXData supplies the axis labels and the starting scroll position. Each addDataSet
 * call turns a float list into a coloured bar series, passing the values through the filter and
 * tracking the overall minimum and maximum. render then lets the range adjuster set the left-axis
 * bounds from those extremes and hands every series to the chart. setXData and addDataSet must
 * come before render, since render reads the state they leave.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChartRender {

    /**
     * Palette handed out in the order data sets are added when no custom colour is set; a sixth
     * set wraps back to the first colour.
     */
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * Zero means unset, so each series takes its palette colour; any other value gives every
     * series that same colour.
     */
    private int customerColor;
    private List<IBarDataSet> dataSetList = new ArrayList<>();
    /**
     * Filter and adjuster start as the defaults; setting either to null skips that step in
     * addDataSet or render.
     */
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new DefaultValueRangeAdjuster();
    /**
     * Passed to the chart as the largest and smallest number of x units visible at once, so with
     * the defaults six to eight bars fit the view.
     */
    private int RangeMaxVisiable=8;
    private int RangeMinVisiable=6;
    public int getCustomerColor() {
        return customerColor;
    }

    public void setCustomerColor(int customerColor) {
        this.customerColor = customerColor;
    }

    public int getRangeMaxVisiable() {
        return RangeMaxVisiable;
    }

    public void setRangeMaxVisiable(int rangeMaxVisiable) {
        RangeMaxVisiable = rangeMaxVisiable;
    }

    public int getRangeMinVisiable() {
        return RangeMinVisiable;
    }

    public void setRangeMinVisiable(int rangeMinVisiable) {
        RangeMinVisiable = rangeMinVisiable;
    }

    /**
     * 默认
     */
    public class DefaultValueFilter implements ValueFilter {
        @Override
        public float filter(float value) {
            // Values above 9999 are plotted as 0, e.g. 99999 becomes 0 while 9999 stays.
            return value > 9999 ? 0 : value;
        }
    }

    /**
     * 从0开始，5个刻度
     */
    public class OtherValueRangeAdjuster implements ValueRangeAdjuster {
        /**
         * These adjusters are non-static inner classes, so they are created from a renderer, as
         * render.new OtherValueRangeAdjuster(), and change that renderer's chart.
         */
        @Override
        public void adjust(int min, int max) {
            // Forces five left-axis labels and a zero floor; the ceiling is max plus 5, or 5 when
            // max is at most 1, e.g. max 12 gives an axis from 0 to 17.
            barChart.getAxisLeft().setLabelCount(5);
            setMinValue(0);
            setMaxValue(max > 1 ? max + 5f : 5);
        }
    }
    /**
     * 降水量
     */
    public class RainValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int min, int max) {
            setMinValue(0);
            // Same zero floor, but keeps the chart's label count and uses 6 as the ceiling for
            // small maxima, e.g. max 1 gives 0 to 6 and max 20 gives 0 to 25.
            setMaxValue(max > 1 ? max + 5f : 6);
        }
    }

    /**
     * 默认
     */
    public class DefaultValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int min, int max) {
            // The floor uses the truncated int min, but the ceiling reads the float maxData field
            // rather than the max argument, e.g. minData 10.6 and maxData 25.5 give an axis from 8
            // to 30.6.
            setMinValue(min * 0.8f);
            setMaxValue(maxData * 1.2f);
        }
    }

    /**
     * Running extremes over every filtered value from all addDataSet calls; they keep their
     * infinite start values until the first value arrives and are never reset.
     */
    private float maxData=Float.NEGATIVE_INFINITY;
    private float minData=Float.POSITIVE_INFINITY;

    protected BarChart barChart;

    /**
     * The style and a zero left-axis floor are applied at once, so the chart is set up before
     * render; the adjuster run by render may later replace that floor.
     */
    public BarChartRender(BarChart barChart) {
        this.barChart = barChart;
        initChartStyle();
        setDefaults();
    }

    private void initChartStyle() {
        int borderColor = Color.parseColor("#d2d2d2");

        barChart.setScaleYEnabled(false); //禁止Y轴缩放
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false); //不需要图例
        barChart.getDescription().setEnabled(false); //不需要描述
        barChart.setExtraBottomOffset(10); //额外空白设置

        barChart.setNoDataText("无数据"); // 默认

        // y axis
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setGridColor(borderColor);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setXOffset(6);


        // x axis
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(borderColor);
    }

    private void setDefaults() {
        barChart.getAxisLeft().setAxisMinimum(0); //从0开始
    }


    private float curX = 0;

    /**
     * Only stores the position; render scrolls there after setting the data, so a value set after
     * render waits for the next render.
     */
    public BarChartRender moveViewToX(float curX) {
        this.curX = curX;
        return this;
    }

    public BarChartRender setXData(final List<String> xDataList) {
        XAxis xAxis = barChart.getXAxis();
        final int count = xDataList.size();
        // An empty label list changes nothing. Otherwise the scroll position is set to the label
        // count so render moves towards the last bars, and granularity 1 keeps a label on each
        // whole x.
        if (count > 0) {
            this.moveViewToX(count);
            xAxis.setLabelCount(count);
            xAxis.setGranularityEnabled(true); //每个标签的间隙最小值
            xAxis.setGranularity(1); //为了显示所有x轴标签，设置为1
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Truncating the axis value picks the label, e.g. x 2.7 shows the label at
                    // index 2; positions outside the list show no text.
                    int index = (int) value;
                    if (index >= 0 && index < xDataList.size()) { //边界
                        return xDataList.get(index);
                    }
                    return "";
                }
            });
        }
        return this;
    }

    /**
     * Each bar takes its list index as x, so every series lines up with the setXData labels by
     * position.
     */
    public BarChartRender addDataSet(List<Float> value, String name) {
        List<BarEntry> entrys = new ArrayList<BarEntry>();
        for (int i = 0; i < value.size(); i++) {
            float val = value.get(i);
            if (valueFilter != null) {
                val = valueFilter.filter(val);
            }

            if(maxData<val){
                maxData=val;
            }

            if(minData>val){
                minData=val;
            }

            entrys.add(new BarEntry(i, val));
        }

        BarDataSet barDataSet = new BarDataSet(entrys, name);

        if (customerColor == 0) {
            // The colour follows the number of series already added, e.g. the third call gets the
            // third palette entry.
            barDataSet.setColor(colors[dataSetList.size() % colors.length]);
        } else {
            barDataSet.setColor(customerColor);
        }

        barDataSet.setValueTextColor(Color.BLACK); //设置字体颜色

        barDataSet.setValueFormatter(new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Bar value labels show one decimal in the device locale, so some locales print a
                // comma.
                return String.format(Locale.getDefault(),"%.1f",value);
            }
        });
        dataSetList.add(barDataSet);
        return this;
    }

    public interface ValueRangeAdjuster {
        void adjust(int min, int max);
    }

    /**
     * 固定数据显示数量
     */
    public void render() {

        // The adjuster gets the extremes truncated to int, e.g. 7.9 arrives as 7, and sets the
        // axis before the data reaches the chart.
        if(valueRangeAdjuster!=null){
            valueRangeAdjuster.adjust((int) minData,(int)maxData);
        }

        // The list is never cleared, so each render builds a new BarData from every series added
        // so far. A width of 0.8 leaves a gap between bars that are one x unit apart.
        BarData data = new BarData(dataSetList);
        data.setBarWidth(0.8f);
        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(RangeMaxVisiable); //设置最大可见数量
        barChart.setVisibleXRangeMinimum(RangeMinVisiable); //设置最小可见数量
        barChart.moveViewToX(curX); //表示左端所在X坐标位置
    }

    public BarChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public BarChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * Both bounds go straight to the left axis; the range adjusters call these during render.
     */
    public void setMinValue(float min) {
        barChart.getAxisLeft().setAxisMinimum(min);
    }

    public void setMaxValue(float max) {
        barChart.getAxisLeft().setAxisMaximum(max);
    }

    public interface ValueFilter {
        float filter(float value);
    }

}
