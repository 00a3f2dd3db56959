/*
 * Shows one weather element of a TrafficPeriodData record as a single-series line chart in a
 * fragment. newInstance packs the unit, series name and data into the arguments Bundle.
 * onCreateView reads them back, configures the chart, reverses the entity list and passes that
 * same reversed list to showLineChart and setMarkerView, so x position i means the same entity in
 * both. The unit string picks the reading that is plotted: visibility for "KM", temperature for
 * "℃" and wind speed for "m/s". initChart must run first because it fills the axis fields that
 * showLineChart writes to.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fensarel.nwapp_hd.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_hd.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrafficDetailFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreateView; the unit and name keys are
     * public, while the data key is private.
     */
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";
    public static final String ELEMENT_NAME = "element_name";
    public static final String UNIT = "unit";
    private static final String TAG = "TrafficDetailFragment";

    private LineChart lineChart;
    private String unit;
    private String name;
    private TrafficPeriodData trafficPeriodData;
    private LimitLine limitLine;
    /**
     * Cached by initChart. showLineChart sets its label formatter on xAxis and its top on
     * leftYAxis, so these stay null until initChart has run.
     */
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    /**
     * Highest temperature or wind speed kept so far by showLineChart, starting at 0; it sets the
     * top of the left axis.
     */
    private double maxValue;

    public TrafficDetailFragment() {
    }

    /**
     * Builds the fragment with its arguments; the data is stored as a Serializable and cast back
     * to TrafficPeriodData in onCreateView.
     */
    public static TrafficDetailFragment newInstance(String unit, String name, TrafficPeriodData trafficPeriodData) {
        TrafficDetailFragment fragment = new TrafficDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(TRAFFICPERIODDATA, trafficPeriodData);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here: initChart caches the axes, then the arguments are read into fields, then
     * the data is plotted and the marker attached, since both later steps read unit and name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView text = (TextView) view.findViewById(R.id.text);
        initChart(lineChart);

        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (TrafficPeriodData) getArguments().getSerializable(TRAFFICPERIODDATA);
        }

        // The copy runs from the last element to the first, so the source's last entity is plotted
        // at x = 0; for example [a, b, c] becomes [c, b, a].
        List<TrafficPeriodEntity> dataList = trafficPeriodData.getDataList();
        List<TrafficPeriodEntity> trafficPeriodEntities = new ArrayList<>();
        for (int i = dataList.size() - 1; i >= 0; i--) {
            trafficPeriodEntities.add(dataList.get(i));
        }
        showLineChart(trafficPeriodEntities, name, Color.parseColor("#C23530"));
        // Given the same reversed list as the chart, so the marker's index lookup matches the
        // plotted points.
        setMarkerView(trafficPeriodEntities);

        return view;
    }

    //图表初始化设置
    private void initChart(LineChart mLineChart) {
        //Y轴不可缩放
        mLineChart.setScaleYEnabled(false);
        //背景是否有颜色
        mLineChart.setDrawGridBackground(false);
        //画线周围的外框
        mLineChart.setDrawBorders(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setTouchEnabled(true);
        // 设置XY轴动画
        mLineChart.animateY(2500);
        mLineChart.animateX(1500);
        xAxis = mLineChart.getXAxis();
        leftYAxis = mLineChart.getAxisLeft();
        rightYaxis = mLineChart.getAxisRight();

        //底层网格
        //设置x轴网格
        xAxis.setDrawGridLines(false);
        //设置右侧y轴网格
        rightYaxis.setDrawGridLines(false);
        //设置左侧Y轴网格
        leftYAxis.setDrawGridLines(true);
        //设置X轴数据在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴从X轴0开始
        xAxis.setAxisMinimum(0f);
        //设置X轴间隔
        xAxis.setGranularity(1f);
        // dashed grid lines on the left Y axis
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        // disable the right yaxis
        rightYaxis.setEnabled(false);

        //标签
        legend = mLineChart.getLegend();
        // modify the legend
        // 图标的样式
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        // 标签的位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    //给LineDataSet设置通用属性
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        // A null mode falls back to cubic Bezier; the only caller here passes CUBIC_BEZIER
        // directly.
        if (mode == null) {
            //设置曲线展示为贝塞尔曲线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * 显示折线图表函数
     *
     * @param dataList 数据
     * @param name 标签名字
     * @param color 标签颜色
     */
    public void showLineChart(final List<TrafficPeriodEntity> dataList, String name, int color) {
        // Turns an axis position into a time label. The position is truncated and wrapped by the
        // list size, so with 10 entries the value 12.0 reads entry 2. That entity's datetime is
        // parsed, shifted by utcToBj and shown as HH:mm, or as the day of month when it is exactly
        // 00:00, so day changes stand out.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int num = (int) value % dataList.size();
                long tenMinuteTime = DateUtils.parseLongDate(dataList.get(num).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                String hourMinute = DateUtils.format(DateUtils.utcToBj(tenMinuteTime), "HH:mm");
                if ("00:00".equals(hourMinute)) {
                    return DateUtils.format(DateUtils.utcToBj(tenMinuteTime), "dd日");
                }
                return hourMinute;
            }
        });
        // Each kept reading uses its list index as x even when earlier ones are skipped, so a
        // rejected reading leaves a gap instead of shifting later points, and the x formatter
        // still finds the right timestamp.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            TrafficPeriodEntity trafficPeriodEntity = dataList.get(i);
            Entry entry = null;
            if ("KM".equals(unit)) {
                if (trafficPeriodEntity.getVisibility() > 99999d) {
                    continue;
                }
                // Visibility is divided by 1000 and formatted to two decimals with Locale.US, so
                // the string always has a dot that Float.parseFloat can read back.
                entry = new Entry(i, Float.parseFloat(String.format(Locale.US, "%1$.2f", trafficPeriodEntity.getVisibility() / 1000)));
            } else if ("℃".equals(unit)) {
                Log.d(TAG, "℃: " + trafficPeriodEntity.getTemperature());
                // Temperatures above 999 are dropped; kept ones raise maxValue whenever they reach
                // or pass it.
                if (trafficPeriodEntity.getTemperature() > 999d) {
                    continue;
                }
                if (Float.parseFloat("" + trafficPeriodEntity.getTemperature()) >= maxValue) {
                    maxValue = Float.parseFloat("" + trafficPeriodEntity.getTemperature());
                }
                entry = new Entry(i, Float.parseFloat("" + trafficPeriodEntity.getTemperature()));

            } else if ("m/s".equals(unit)) {
                Log.d(TAG, "m/s: " + trafficPeriodEntity.getWindS());
                Double windS = trafficPeriodEntity.getWindS();
                // Wind speeds of 999 or more are dropped; here the test is >=, where temperature
                // uses >.
                if (windS >= 999d) {
                    continue;
                }
                if (windS >= maxValue) {
                    maxValue = windS;
                }
                entry = new Entry(i, Float.parseFloat("" + windS));
            }
            entries.add(entry);
        }
        // Only temperature and wind get a fixed axis top: maxValue plus 5, truncated to an int, so
        // a maximum of 23.4 gives 28. Visibility keeps the automatic range.
        if ("m/s".equals(unit) || "℃".equals(unit)) {
            leftYAxis.setAxisMaximum((int) (maxValue + 5));
        }
        // With no kept readings no data is set, and the chart shows its no-data text instead.
        if (entries.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(entries, name);
            // Point labels are formatted to one decimal place.
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return String.format("%1$.1f", value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);
            // Limits zooming in so that at least 5 x units stay in view.
            lineChart.setVisibleXRangeMinimum(5f);
        } else {
            lineChart.setNoDataText("无数据");
        }
    }

    //设置Mark View响应函数
    public void setMarkerView(final List<TrafficPeriodEntity> dataList) {

        // The marker formatter indexes the same reversed list by the truncated x value and shows
        // the full date and time after utcToBj.
        IAxisValueFormatter iAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                long tenMinuteTime = DateUtils.parseLongDate(dataList.get((int) value).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                long parseTime = DateUtils.utcToBj(tenMinuteTime);
                return DateUtils.format(parseTime, "yyyy-MM-dd HH:mm:ss");
            }
        };

        // The marker takes name and unit from the fields filled in onCreateView, so this call must
        // come after they are read.
        LineChartMarkView mv = new LineChartMarkView(getActivity(), iAxisValueFormatter, name, unit);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart
        lineChart.invalidate();
    }
}
