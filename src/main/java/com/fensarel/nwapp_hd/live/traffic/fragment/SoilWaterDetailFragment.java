/*
 * Shows one soil-moisture element for a station as a multi-series line chart, one line per
 * measuring depth from 10cm to 100cm, over time. The caller builds it with newInstance, which
 * stores the unit, the element name and a serialized LivePeriodData in the arguments; onCreateView
 * reads them back into fields, configures the chart, then calls showLineChart and setMarkerView,
 * both of which rely on those fields. The element name picks which of four record lists is
 * plotted, and both methods must choose the same list, because the marker reads a record by the x
 * value of the touched point. Hour labels on the x axis come from formatHourTime; the marker shows
 * a fuller date and hour.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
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
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.AswHumData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_hd.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LineChartMultiMarkView;

import java.util.ArrayList;
import java.util.List;

public class SoilWaterDetailFragment extends Fragment {
    private static final String TAG = "TrafficDetailFragment";
    private static final String LIVEPERIODDATA = "observeData";

    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME ="element_name";


    private LineChart lineChart;
    private Legend legend;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private LimitLine limitLine;
    private LivePeriodData trafficPeriodData;
    private String unit;
    private String name;

    /**
     * Eight colours, as many as the eight depth series that each branch of showLineChart adds;
     * every branch hands the same array to its renderer.
     */
    private int[] customerColors = new int[]{Color.parseColor("#C74541"), Color.parseColor("#2E4453"), Color.parseColor("#61A0A8"), Color.parseColor("#D48265"), Color.parseColor("#91C7AE"),
            Color.parseColor("#98B8A3"), Color.parseColor("#D7A458"), Color.parseColor("#C4ABA4")};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This colour goes to showLineChart as its colour argument; the depth series take their
        // colours from customerColors through the renderer instead.
        int color = Color.parseColor("#C23530");

        View view = inflater.inflate(R.layout.fragment_soil_water_detail, null);
        // The description label is cleared so only the legend and axes annotate the chart.
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView text = view.findViewById(R.id.text);


        // Axes, legend, touch and animation are configured before any data is attached, so the
        // renderer draws onto an already set-up chart.
        initChart(lineChart);
        // Without arguments the fields keep their defaults; newInstance always sets all three
        // keys.
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            // The unit string is shown as-is in the text view beside the chart.
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);

        }
        // The chart must be filled before the marker is set, and both calls depend on name and
        // trafficPeriodData having been read above.
        showLineChart(trafficPeriodData, name, color);

        setMarkerView(trafficPeriodData);

        return view;
    }

    /**
     * Factory that stores the unit, the element name and the period data under the same keys
     * onCreateView reads back; the element name must match one of the four cases in showLineChart
     * for anything to be drawn.
     */
    public static SoilWaterDetailFragment newInstance(String unit, String elementName, LivePeriodData trafficDataBean) {
        SoilWaterDetailFragment fragment = new SoilWaterDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, trafficDataBean);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, elementName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化Chart
     *
     * @param lineChart
     */
    private void initChart(LineChart lineChart) {


        //设置Y轴缩放属性
        lineChart.setScaleYEnabled(false);

        //背景颜色
        lineChart.setDrawGridBackground(false);

        //显示边框
        lineChart.setDrawBorders(true);

        //设置触摸属性
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
//设置动画时间
        float durationY = 1500;
        float durationX = 1000;
        // The float durations are cast to whole milliseconds: Y animates over 1500 ms and X over
        // 1000 ms.
        lineChart.animateY((int) durationY);
        lineChart.animateX((int) durationX);

        //x y轴线
        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        //x y 轴线设置
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis starts at 0 and steps by 1. The marker formatters read list.get((int) value),
        // so x positions are treated as record indexes; for example, x 3.0 is the fourth record.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        // The left axis floor is pinned at 0, and its grid lines are drawn dashed, with 10-unit
        // dashes and 10-unit gaps.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);

        // Only the left axis shows labels; the right axis is switched off entirely.
        rightYaxis.setEnabled(false);

        //图例，线的样式
        legend = lineChart.getLegend();
        // The legend draws a short line sample per series, laid out horizontally below the chart
        // at the left and outside the plot area.
        legend.setForm(Legend.LegendForm.LINE);
        //图例字体大小
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        //设置图例是否绘制在图表里面
        legend.setDrawInside(false);

    }

    /**
     * 初始化折线，添加渐变色等
     *
     * @param lineDataSet
     * @param color
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        //设置linedataset每个点上圆圈的颜色
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);

        //设置小圆点的大小
        lineDataSet.setCircleRadius(3f);
        //设置小圆点中心是空心（设置为true，中心是设置circlecolor）
        lineDataSet.setDrawCircleHole(false);

        //设置数据的值的大小
        lineDataSet.setValueTextSize(10f);

        //设置折线图填充
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);


        // A null mode falls back to cubic Bezier smoothing; any other mode is applied unchanged.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }


    }

    /**
     * 显示Line数据
     *
     * @param trafficPeriodData
     * @param color
     */
    public void showLineChart(LivePeriodData trafficPeriodData, String name, int color) {

        // Switching on a String needs a non-null name, or a NullPointerException is thrown. A name
        // that matches none of the four cases draws nothing and leaves the chart as initChart set
        // it up.
        switch (name) {
            case "土壤有效水分贮存量":
                List<AswSvmsData> aswSvmsDataList = trafficPeriodData.getAswSvmsDataList();

                // Each case builds its own renderer bound to the shared lineChart, so only the
                // chosen element's data ends up on the chart.
                final LineChartRender lineChartRender = new LineChartRender(lineChart);

                lineChartRender.setCustomerColors(customerColors);

                // When the list is null a toast is shown, but render is still called below with no
                // x data or series added.
                if (aswSvmsDataList == null) {
                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    List<String> xData = new ArrayList<>();
                    List<Float> svms10 = new ArrayList<>();
                    List<Float> svms20 = new ArrayList<>();
                    List<Float> svms30 = new ArrayList<>();
                    List<Float> svms40 = new ArrayList<>();
                    List<Float> svms50 = new ArrayList<>();
                    List<Float> svms60 = new ArrayList<>();
                    List<Float> svms80 = new ArrayList<>();
                    List<Float> svms100 = new ArrayList<>();


                    // Each record adds one x label and one value per depth, so the label list and
                    // all eight value lists stay the same length and index i always refers to
                    // record i.
                    for (AswSvmsData aswSvmsData : aswSvmsDataList) {
                        xData.add(formatHourTime(aswSvmsData.getDatetime()));

                        // Each getter result is turned into a string and then parsed; a null
                        // result becomes "null" and makes parseFloat throw NumberFormatException.
                        svms10.add(Float.parseFloat(aswSvmsData.getSvms10() + ""));
                        svms20.add(Float.parseFloat(aswSvmsData.getSvms20() + ""));
                        svms30.add(Float.parseFloat(aswSvmsData.getSvms30() + ""));
                        svms40.add(Float.parseFloat(aswSvmsData.getSvms40() + ""));
                        svms50.add(Float.parseFloat(aswSvmsData.getSvms50() + ""));
                        svms60.add(Float.parseFloat(aswSvmsData.getSvms60() + ""));
                        svms80.add(Float.parseFloat(aswSvmsData.getSvms80() + ""));
                        svms100.add(Float.parseFloat(aswSvmsData.getSvms100() + ""));

                    }

                    // Series are added from the shallowest depth to the deepest, and each legend
                    // entry shows its depth label.
                    lineChartRender.setXData(xData)
                            .addDataSet(svms10, "10cm")
                            .addDataSet(svms20, "20cm")
                            .addDataSet(svms30, "30cm")
                            .addDataSet(svms40, "40cm")
                            .addDataSet(svms50, "50cm")
                            .addDataSet(svms60, "60cm")
                            .addDataSet(svms80, "80cm")
                            .addDataSet(svms100, "100cm");

                }
                // Render runs after all series are added, because the builder calls above only
                // collect data.
                lineChartRender.render();

                break;
            // Same flow as the first case, for the AswSwwcData list.
            case "土壤重量含水率":
                List<AswSwwcData> aswSwwcDataList = trafficPeriodData.getAswSwwcDataList();

                LineChartRender lineChartRender2 = new LineChartRender(lineChart);

                lineChartRender2.setCustomerColors(customerColors);
                if (aswSwwcDataList == null) {
                    ToastUtil.showToast("服务器打盹了...");

                } else {
                    List<String> xData = new ArrayList<>();
                    List<Float> swwc10 = new ArrayList<>();
                    List<Float> swwc20 = new ArrayList<>();
                    List<Float> swwc30 = new ArrayList<>();
                    List<Float> swwc40 = new ArrayList<>();
                    List<Float> swwc50 = new ArrayList<>();
                    List<Float> swwc60 = new ArrayList<>();
                    List<Float> swwc80 = new ArrayList<>();
                    List<Float> swwc100 = new ArrayList<>();


                    for (AswSwwcData aswSwwcData : aswSwwcDataList) {
                        xData.add(formatHourTime(aswSwwcData.getDatetime()));

                        swwc10.add(Float.parseFloat(aswSwwcData.getSwwc10() + ""));
                        swwc20.add(Float.parseFloat(aswSwwcData.getSwwc20() + ""));
                        swwc30.add(Float.parseFloat(aswSwwcData.getSwwc30() + ""));
                        swwc40.add(Float.parseFloat(aswSwwcData.getSwwc40() + ""));
                        swwc50.add(Float.parseFloat(aswSwwcData.getSwwc50() + ""));
                        swwc60.add(Float.parseFloat(aswSwwcData.getSwwc60() + ""));
                        swwc80.add(Float.parseFloat(aswSwwcData.getSwwc80() + ""));
                        swwc100.add(Float.parseFloat(aswSwwcData.getSwwc100() + ""));

                    }

                    // No range adjuster is set here; only the relative-humidity case below
                    // installs one.
                    lineChartRender2.setXData(xData)
                            .addDataSet(swwc10, "10cm")
                            .addDataSet(swwc20, "20cm")
                            .addDataSet(swwc30, "30cm")
                            .addDataSet(swwc40, "40cm")
                            .addDataSet(swwc50, "50cm")
                            .addDataSet(swwc60, "60cm")
                            .addDataSet(swwc80, "80cm")
                            .addDataSet(swwc100, "100cm");

                }
                lineChartRender2.render();

                break;
            // Same flow again, for the AswHumData list; this is the only case that sets a custom
            // value range.
            case "土壤相对湿度":
                List<AswHumData> aswHumDataList = trafficPeriodData.getAswHumDataList();

                LineChartRender lineChartRender3 = new LineChartRender(lineChart);

                lineChartRender3.setCustomerColors(customerColors);
                if (aswHumDataList == null) {
                    ToastUtil.showToast("服务器打盹了...");

                } else {
                    List<String> xData = new ArrayList<>();
                    List<Float> hum10 = new ArrayList<>();
                    List<Float> hum20 = new ArrayList<>();
                    List<Float> hum30 = new ArrayList<>();
                    List<Float> hum40 = new ArrayList<>();
                    List<Float> hum50 = new ArrayList<>();
                    List<Float> hum60 = new ArrayList<>();
                    List<Float> hum80 = new ArrayList<>();
                    List<Float> hum100 = new ArrayList<>();


                    for (AswHumData aswHumData : aswHumDataList) {
                        xData.add(formatHourTime(aswHumData.getDatetime()));

                        hum10.add(Float.parseFloat(aswHumData.getHum10() + ""));
                        hum20.add(Float.parseFloat(aswHumData.getHum20() + ""));
                        hum30.add(Float.parseFloat(aswHumData.getHum30() + ""));
                        hum40.add(Float.parseFloat(aswHumData.getHum40() + ""));
                        hum50.add(Float.parseFloat(aswHumData.getHum50() + ""));
                        hum60.add(Float.parseFloat(aswHumData.getHum60() + ""));
                        hum80.add(Float.parseFloat(aswHumData.getHum80() + ""));
                        hum100.add(Float.parseFloat(aswHumData.getHum100() + ""));

                    }

                    lineChartRender3.setXData(xData)
                            .addDataSet(hum10, "10cm")
                            .addDataSet(hum20, "20cm")
                            .addDataSet(hum30, "30cm")
                            .addDataSet(hum40, "40cm")
                            .addDataSet(hum50, "50cm")
                            .addDataSet(hum60, "60cm")
                            .addDataSet(hum80, "80cm")
                            .addDataSet(hum100, "100cm")
                            .setValueRangeAdjuster(lineChartRender3.new HumValueRangeAdjuster());

                }
                lineChartRender3.render();
                break;
            // Same flow as the first case, for the AswSvwcData list.
            case "土壤体积含水量":
                List<AswSvwcData> aswSvwcDataList = trafficPeriodData.getAswSvwcDataList();

                LineChartRender lineChartRender4 = new LineChartRender(lineChart);

                lineChartRender4.setCustomerColors(customerColors);
                if (aswSvwcDataList == null) {
                    ToastUtil.showToast("服务器打盹了...");

                } else {
                    List<String> xData = new ArrayList<>();
                    List<Float> svwc10 = new ArrayList<>();
                    List<Float> svwc20 = new ArrayList<>();
                    List<Float> svwc30 = new ArrayList<>();
                    List<Float> svwc40 = new ArrayList<>();
                    List<Float> svwc50 = new ArrayList<>();
                    List<Float> svwc60 = new ArrayList<>();
                    List<Float> svwc80 = new ArrayList<>();
                    List<Float> svwc100 = new ArrayList<>();


                    for (AswSvwcData aswSvwcData : aswSvwcDataList) {
                        xData.add(formatHourTime(aswSvwcData.getDatetime()));

                        svwc10.add(Float.parseFloat(aswSvwcData.getSvwc10() + ""));
                        svwc20.add(Float.parseFloat(aswSvwcData.getSvwc20() + ""));
                        svwc30.add(Float.parseFloat(aswSvwcData.getSvwc30() + ""));
                        svwc40.add(Float.parseFloat(aswSvwcData.getSvwc40() + ""));
                        svwc50.add(Float.parseFloat(aswSvwcData.getSvwc50() + ""));
                        svwc60.add(Float.parseFloat(aswSvwcData.getSvwc60() + ""));
                        svwc80.add(Float.parseFloat(aswSvwcData.getSvwc80() + ""));
                        svwc100.add(Float.parseFloat(aswSvwcData.getSvwc100() + ""));

                    }

                    lineChartRender4.setXData(xData)
                            .addDataSet(svwc10, "10cm")
                            .addDataSet(svwc20, "20cm")
                            .addDataSet(svwc30, "30cm")
                            .addDataSet(svwc40, "40cm")
                            .addDataSet(svwc50, "50cm")
                            .addDataSet(svwc60, "60cm")
                            .addDataSet(svwc80, "80cm")
                            .addDataSet(svwc100, "100cm");

                }
                lineChartRender4.render();
                break;

        }
    }

    /**
     * Installs a multi-series marker whose formatter turns the touched x value back into a
     * timestamp. It picks the record list with the same element names as showLineChart, so the
     * indexes line up with the plotted points.
     */
    public void setMarkerView(LivePeriodData periodData) {


        // Calling equals on the constant means a null name matches no branch, and then no marker
        // is installed.
        if ("土壤相对湿度".equals(name)) {
            final List<AswHumData> aswHumDataList = periodData.getAswHumDataList();
            LineChartMultiMarkView lineChartMarkView = new LineChartMultiMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    // The x value is truncated to a record index; for example, 5.0 reads the sixth
                    // record. Its datetime is parsed with the same pattern formatHourTime uses,
                    // converted with utcToBj, and shown down to the hour as "yyyy-MM-dd HH".
                    String time = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(aswHumDataList.get((int) value).getDatetime(),
                            "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH");

                    return time;
                }
            });

            // The marker is bound to the chart it annotates and set on it, then invalidate asks
            // for a redraw so the change takes effect.
            lineChartMarkView.setChartView(lineChart);
            lineChart.setMarker(lineChartMarkView);
            lineChart.invalidate();
        }else if("土壤体积含水量".equals(name)){
            final List<AswSvwcData> aswSvwcDataList = periodData.getAswSvwcDataList();
            LineChartMultiMarkView lineChartMarkView = new LineChartMultiMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    String time = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(aswSvwcDataList.get((int) value).getDatetime(),
                            "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH");

                    return time;
                }
            });

            lineChartMarkView.setChartView(lineChart);
            lineChart.setMarker(lineChartMarkView);
            lineChart.invalidate();
        }else if("土壤重量含水率".equals(name)){
            final List<AswSwwcData> aswSwwcDataList = periodData.getAswSwwcDataList();
            LineChartMultiMarkView lineChartMarkView = new LineChartMultiMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    String time = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(aswSwwcDataList.get((int) value).getDatetime(),
                            "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH");

                    return time;
                }
            });

            lineChartMarkView.setChartView(lineChart);
            lineChart.setMarker(lineChartMarkView);
            lineChart.invalidate();
        }else if("土壤有效水分贮存量".equals(name)){
            final List<AswSvmsData> aswSvmsDataList = periodData.getAswSvmsDataList();
            LineChartMultiMarkView lineChartMarkView = new LineChartMultiMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    String time = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(aswSvmsDataList.get((int) value).getDatetime(),
                            "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH");

                    return time;
                }
            });

            lineChartMarkView.setChartView(lineChart);
            lineChart.setMarker(lineChartMarkView);
            lineChart.invalidate();
        }


    }

    /**
     * Builds a short x-axis label from a "yyyy-MM-dd HH:mm:ss" string after converting it with
     * DateUtils.utcToBj. If the converted hour is "00" the label shows the day of month, as in
     * "15日"; any other hour shows the hour, so a converted hour of 08 gives "08时". The timeStr
     * argument must match that pattern for parseLongDate to read it.
     */
    public String formatHourTime(String timeStr) {
        String res;
        long time = DateUtils.utcToBj(DateUtils.parseLongDate(timeStr, "yyyy-MM-dd HH:mm:ss"));
        String format = DateUtils.format(time, "HH");
        if ("00".equals(format)) {
            res = DateUtils.format(time, "dd日");
        } else {
            res = format + "时";
        }

        return res;
    }
}
