/*
 * Shows one farm observation chart, chosen by the element name passed in the arguments:
 * temperature, humidity or radiation. newInstance packs the unit, name and LivePeriodData into a
 * Bundle, and onCreateView reads them back. initChart then styles the shared LineChart, and
 * showLineChart turns each FarmData record into an hour label plus one float per series and hands
 * them to a chart renderer. setMarkerView attaches a tooltip that maps a touched x value back to
 * that record's timestamp. The chart, the axis fields and the tag rows are set in onCreateView and
 * must exist before showLineChart runs.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.live.traffic.detail.MultiLineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LineChartSixMarkView;
import com.fensarel.nwapp_hd.view.LineChartTwoMarkView;

import java.util.ArrayList;
import java.util.List;

public class FarmDetailMultiLineFragment extends Fragment {

     /**
      * Bundle key for the serialized LivePeriodData. Its text differs from the constant's name, so
      * newInstance and onCreateView must both go through this constant rather than a literal.
      */
     private static final String LIVEPERIODDATA = "observeData";
     public static final String UNIT = "unit";
     public static final String ELEMENT_NAME = "element_name";
     /**
      * Both are read from the arguments. unit becomes the title text, and name picks the branch in
      * both showLineChart and setMarkerView.
      */
     private String unit;
     private String name;
     private static final String TAG = "FarmDetailMultiLineFragment";
     private LineChart lineChart;
     private XAxis xAxis;
     private YAxis leftYAxis;
     private YAxis rightYaxis;
     private Legend legend;
     private LimitLine limitLine;
     private LivePeriodData trafficPeriodData;
     private LinearLayout llTempTag ; //温度标签
     private LinearLayout llHumTag ; //湿度标签
     private LinearLayout llRadiationTag ; //辐射标签
    // 自定义颜色
     private int[] customerColors = new int[]{
             Color.parseColor("#ED0706"),
             Color.parseColor("#4ABF5D"),
             Color.parseColor("#9F9F9D"),
             Color.parseColor("#10B8E2"),
             Color.parseColor("#333333"),
             Color.parseColor("#F0B82D"),
             Color.parseColor("#C46EDA"),};

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflated with a null parent, so the container's layout params are not applied here; the
         // fragment manager attaches the returned view.
         View switchView= inflater.inflate(R.layout.fragment_farm_multi_line_detail, null);
         TextView tvTitle=switchView.findViewById(R.id.text);
         lineChart = switchView.findViewById(R.id.line_chart);
         llTempTag = switchView.findViewById(R.id.ll_temp_tag);
         llHumTag = switchView.findViewById(R.id.ll_hum_tag);
         llRadiationTag = switchView.findViewById(R.id.ll_radiation_tag);

         // Clears the chart description text before initChart sets up the axes and legend.
         lineChart.setDescription(null);
         initChart(lineChart);
         // Without arguments, unit, name and trafficPeriodData stay null, and showLineChart's
         // switch on a null String throws NullPointerException, so the fragment has to be created
         // through newInstance.
         if (getArguments() != null) {

             unit=getArguments().getString(UNIT);
             name=getArguments().getString(ELEMENT_NAME);
             tvTitle.setText(unit);
             trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
         }

        // 显示折线图
        showLineChart(trafficPeriodData, name, Color.parseColor("#C23530"));
        // Runs after showLineChart so the marker goes on the chart that already holds the rendered
        // data; it reads the same name field to choose the marker type.
        setMarkerView(trafficPeriodData);
        return switchView;
    }
    /**
     * Factory that stores all three inputs in the argument Bundle, so they survive fragment
     * recreation and are read back in onCreateView.
     */
    public static FarmDetailMultiLineFragment newInstance(String unit, String name, LivePeriodData observeData) {
        FarmDetailMultiLineFragment farmSwitchFragment = new FarmDetailMultiLineFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, observeData);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, name);
        farmSwitchFragment.setArguments(args);
        return farmSwitchFragment;
    }
    /**
     * 初始化直线图
     * @param chart
     */
    private void initChart(LineChart chart) {
        // Only horizontal zoom is allowed; with dragging on, the user can pan along the time axis.
        chart.setScaleYEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(true);
        chart.setDragEnabled(true);
        chart.setTouchEnabled(true);
        // The Y animation runs for 1500 ms and the X animation for 1000 ms.
        chart.animateY(1500);
        chart.animateX(1000);

        xAxis = chart.getXAxis();
        leftYAxis = chart.getAxisLeft();
        rightYaxis = chart.getAxisRight();

        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        /* 设置坐标 */
        //设置x坐在轴的显示位置，默认的是靠在上面的
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // x starts at 0 and steps by whole units, so labels land on integer positions, which
        // matches the int cast the marker formatters apply to x values.
        xAxis.setAxisMinimum(0f);
        // 刻度之间的最小间隔
        xAxis.setGranularity(1f);

        // Both y axes start at 0, so values below zero fall outside the drawn range. The right
        // axis is then disabled, so only the left axis draws labels and dashed grid lines.
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        // Dashes of 10 units with gaps of 10 units, at phase 0.
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        //关闭右侧坐标轴
        rightYaxis.setEnabled(false);

        /* 设置图例 */
        legend = chart.getLegend();
        // Legend entries are drawn as short lines in one horizontal row at the bottom left,
        // outside the plot area.
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        // 显示位置
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // 是否绘制在图表里面
        legend.setDrawInside(false);

    }

    /**
     * 初始化LineDataSet
     * @param dataSet LineDataSet
     * @param color 颜色
     * @param mode 曲线模式（为null时使用圆滑曲线）
     */
    private void initLineDataSet(LineDataSet dataSet, int color, LineDataSet.Mode mode) {
        // The line and the point circles share the one colour. Points are solid because the hole
        // is off, and the area under the line is filled.
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setValueTextSize(10f);
        dataSet.setDrawFilled(true);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15.f);

        // A null mode falls back to CUBIC_BEZIER smoothing; any mode that is given is used as is.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            dataSet.setMode(mode);
        }
    }

    /**
     * 显示曲线图
     *
     * @param trafficPeriodData 返回数据
     * @param name 名字
     * @param color 颜色
     */
    public void showLineChart(LivePeriodData trafficPeriodData, String name, int color) {
        // Each case shows its own tag row, builds a renderer on the shared chart with
        // customerColors, fills it when data exists, and calls render in every case. A name that
        // matches no case draws nothing and leaves every tag row as the layout defines it.
        switch (name) {
            case "温度":
                //土壤温度
                llTempTag.setVisibility(View.VISIBLE);
                List<FarmData> farmDataList = trafficPeriodData.getFarmDataList();
              MultiLineChartRender multiLineByTempChartRender = new MultiLineChartRender(lineChart);
              multiLineByTempChartRender.setCustomerColors(customerColors);
                // A null list only shows a toast; render is still called, with no x data or data
                // sets added here.
                if (farmDataList == null) {

                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    List<String> xData = new ArrayList<>();

                    List<Float> temperatures = new ArrayList<>();
                    List<Float> sotTem10 = new ArrayList<>();
                    List<Float> sotTem20 = new ArrayList<>();
                    List<Float> sotTem30 = new ArrayList<>();
                    List<Float> sotTem40 = new ArrayList<>();
                    List<Float> sotTem50 = new ArrayList<>();
                    List<Float> sotTem60 = new ArrayList<>();


                    // One pass keeps all series aligned: entry i of xData and of every series
                    // comes from the same record, so each list's length equals the record count.
                    for (FarmData data : farmDataList) {
                        xData.add(formatHourTime(data.getDatetime()));
                        // Each getter result is turned into text and then parsed, so a null value
                        // becomes "null" and parseFloat throws NumberFormatException.
                        temperatures.add(Float.parseFloat(data.getTemperature()+""));
                        sotTem10.add(Float.parseFloat(data.getSoilTemp10()+""));
                        sotTem20.add(Float.parseFloat(data.getSoilTemp20()+""));
                        sotTem30.add(Float.parseFloat(data.getSoilTemp30()+""));
                        sotTem40.add(Float.parseFloat(data.getSoilTemp40()+""));
                        sotTem50.add(Float.parseFloat(data.getSoilTemp50()+""));
                        sotTem60.add(Float.parseFloat(data.getSoilTemp60()+""));
                    }

                    // Seven series are chained here, one for each entry in customerColors: the
                    // plain temperature series first, then soil temperature at depths from 10 to
                    // 60 cm.
                    multiLineByTempChartRender.setXData(xData)
                            .addDataSet(temperatures, "温度")
                            .addDataSet(sotTem10, "10cm土壤温度")
                            .addDataSet(sotTem20, "20cm土壤温度")
                            .addDataSet(sotTem30, "30cm土壤温度")
                            .addDataSet(sotTem40, "40cm土壤温度")
                            .addDataSet(sotTem50, "50cm土壤温度")
                            .addDataSet(sotTem60, "60cm土壤温度");
                }
                multiLineByTempChartRender.render();
                break;
            case "湿度":
                //土壤湿度
                llHumTag.setVisibility(View.VISIBLE);
                // Same flow as the temperature case, with humidity and six soil-humidity depths.
                List<FarmData> farmDataList1 = trafficPeriodData.getFarmDataList();
                MultiLineChartRender multiLineByHumChartRender = new MultiLineChartRender(lineChart);
                multiLineByHumChartRender.setCustomerColors(customerColors);
                if (farmDataList1 == null) {
                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    List<String> xData = new ArrayList<>();

                    List<Float> humidities = new ArrayList<>();
                    List<Float> soilHumi10 = new ArrayList<>();
                    List<Float> soilHumi20 = new ArrayList<>();
                    List<Float> soilHumi30 = new ArrayList<>();
                    List<Float> soilHumi40 = new ArrayList<>();
                    List<Float> soilHumi50 = new ArrayList<>();
                    List<Float> soilHumi60 = new ArrayList<>();


                    // As above, one record feeds every list at the same index.
                    for (FarmData data : farmDataList1) {
                        xData.add(formatHourTime(data.getDatetime()));
                        humidities.add(Float.parseFloat(data.getHumidity()+""));
                        soilHumi10.add(Float.parseFloat(data.getSoilHumi10()+""));
                        soilHumi20.add(Float.parseFloat(data.getSoilHumi20()+""));
                        soilHumi30.add(Float.parseFloat(data.getSoilHumi30()+""));
                        soilHumi40.add(Float.parseFloat(data.getSoilHumi40()+""));
                        soilHumi50.add(Float.parseFloat(data.getSoilHumi50()+""));
                        soilHumi60.add(Float.parseFloat(data.getSoilHumi60()+""));
                    }

                    multiLineByHumChartRender.setXData(xData)
                            .addDataSet(humidities, "湿度")
                            .addDataSet(soilHumi10, "10cm土壤湿度")
                            .addDataSet(soilHumi20, "20cm土壤湿度")
                            .addDataSet(soilHumi30, "30cm土壤湿度")
                            .addDataSet(soilHumi40, "40cm土壤湿度")
                            .addDataSet(soilHumi50, "50cm土壤湿度")
                            .addDataSet(soilHumi60, "60cm土壤湿度")
                            ;
                }
                multiLineByHumChartRender.render();
                break;
            case "辐射":
                //辐射
                llRadiationTag.setVisibility(View.VISIBLE);
                List<FarmData> farmDataList2 = trafficPeriodData.getFarmDataList();

                // Radiation uses LineChartRender instead of MultiLineChartRender, with two series:
                // total radiation and photosynthetically active radiation.
                LineChartRender lineChartRender = new LineChartRender(lineChart);
                lineChartRender.setCustomerColors(customerColors);
                if (farmDataList2 == null) {
                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    List<String> xData = new ArrayList<>();

                    List<Float> radiTotal = new ArrayList<>();
                    List<Float> par = new ArrayList<>();


                    for (FarmData data : farmDataList2) {
                        xData.add(formatHourTime(data.getDatetime()));
                        radiTotal.add(Float.parseFloat(data.getRadiTotal()+""));
                        par.add(Float.parseFloat(data.getPar()+""));
                    }
                    lineChartRender.setXData(xData)
                            .addDataSet(radiTotal, "总辐射")
                            .addDataSet(par, "光合有效辐射");
                }
                lineChartRender.render();
                break;

        }
    }


    /**
     * Only the three chart names get a marker; any other name leaves the chart without one.
     * periodData must be non-null here, while its list is read only when a point is selected.
     */
    public void setMarkerView(LivePeriodData periodData) {
        // MarkView(即選中節點時tooltip顯示信息)
        if ("温度".equals(name)) {
            final List<FarmData> farmDataList = periodData.getFarmDataList();

            LineChartSixMarkView mvSix = new LineChartSixMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The marker passes an x value, and the int cast truncates it to a record
                    // index, so 2.0 reads the third FarmData. That record's datetime is then
                    // reformatted down to the hour. The list is captured as final so the anonymous
                    // formatter can read it later.
                    long day = DateUtils.parseLongDate(farmDataList.get((int) value).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    return DateUtils.format(day, "yyyy-MM-dd HH");
                }

            });
            mvSix.setChartView(lineChart);  // For bounds control
            lineChart.setMarker(mvSix); // Set the marker to the chart
            lineChart.invalidate();
        } else if ("湿度".equals(name)){
            final List<FarmData> farmDataList = periodData.getFarmDataList();
            // Same formatter as the temperature marker; both use the six-value marker view.
            LineChartSixMarkView mvSix = new LineChartSixMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    long day = DateUtils.parseLongDate(farmDataList.get((int) value).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    return DateUtils.format(day, "yyyy-MM-dd HH");
                }

            });
            mvSix.setChartView(lineChart);  // For bounds control
            lineChart.setMarker(mvSix); // Set the marker to the chart
            lineChart.invalidate();
        }else if ("辐射".equals(name)) {
            final List<FarmData> farmDataList = periodData.getFarmDataList();

            // Radiation has two series, so it uses the two-value marker view; the formatter is the
            // same as in the other branches.
            LineChartTwoMarkView mvTwo = new LineChartTwoMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    long day = DateUtils.parseLongDate(farmDataList.get((int) value).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    return DateUtils.format(day, "yyyy-MM-dd HH");
                }
            });
            mvTwo.setChartView(lineChart);  // For bounds control
            lineChart.setMarker(mvTwo); // Set the marker to the chart
            lineChart.invalidate();
        }

    }
    /**
     * Turns a full timestamp into a short axis label. Hour 14 gives "14时", while hour 00 gives the
     * day of month followed by "日", for example "05日", so each new day is marked on the axis in
     * place of a midnight hour.
     */
    public String formatHourTime(String time) {
        String hourTime = "";
        long aLong = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss");
        hourTime = DateUtils.format(aLong, "HH");
        if ("00".equals(hourTime)) {
            hourTime = DateUtils.format(aLong, "dd日");
        } else {
            hourTime = hourTime + "时";
        }

        return hourTime;
    }


}
