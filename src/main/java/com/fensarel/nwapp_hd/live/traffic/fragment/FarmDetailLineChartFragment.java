/*
 * Draws one farm observation element as a line chart over time inside a fragment. newInstance
 * stores unit, element name and LivePeriodData in the arguments; onCreateView styles the chart
 * through initChart, reads the arguments, reverses the records and passes them to showLineChart
 * and setMarkerView. showLineChart picks wind speed, air pressure or CO2 by name, skips values
 * past a cut-off, and styles the dataset through initLineDataSet. The xAxis field assigned in
 * initChart is used by showLineChart, so initChart has to run first.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class FarmDetailLineChartFragment extends Fragment {
    private static final String TAG = "FarmDetailLineChartFragment";
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";
    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private String unit,name;
    private LivePeriodData trafficPeriodData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView text = view.findViewById(R.id.text);
        // initChart only touches the chart and assigns the axis fields, so it can run before the
        // arguments are read, but it must precede showLineChart.
        initChart(lineChart);
        if(getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(TRAFFICPERIODDATA);
        }
        final List<FarmData> dataList = trafficPeriodData.getFarmDataList();
        List<FarmData> dataListTemp = new ArrayList<>();
        //反序 哪天的排在前面
        for(int i=dataList.size()-1;i>=0;i--){
            dataListTemp.add(dataList.get(i));
        }
        showLineChart(dataListTemp, name, Color.parseColor("#C23530"));
        setMarkerView(dataListTemp);
        return view;
    }

    public static FarmDetailLineChartFragment newInstance(String unit, String name, LivePeriodData trafficPeriodData){
        FarmDetailLineChartFragment fragment = new FarmDetailLineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAFFICPERIODDATA, trafficPeriodData);
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME, name);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initChart(LineChart lineChart){
        lineChart.setScaleYEnabled(false);//只能缩放X轴
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(true);//是否在折线图上添加边框
        lineChart.setDragEnabled(true);//能否拖动
        lineChart.setTouchEnabled(true);//能否触摸

        //动画
        lineChart.animateY(2500);
        // Both animations are started: Y over 2500 ms and X over 1500 ms.
        lineChart.animateX(1500);

        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        xAxis.setDrawGridLines(false);//不显示x轴网格线
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示的位置
        // The x axis starts at 0 with a step of 1 so labels fall on whole indices, matching entry
        // x values that are list positions.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Both y axes start at zero, so values are drawn from a zero baseline even when all
        // readings are large.
        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        rightYaxis.setEnabled(false);//右侧的Y轴不显示

        //图例说明
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * A null mode falls back to CUBIC_BEZIER; the only call here passes CUBIC_BEZIER explicitly.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode){
        lineDataSet.setColor(color);//设置折线的颜色
        lineDataSet.setCircleColor(color);//设置圈的颜色
        lineDataSet.setLineWidth(1f);//设置线宽
        lineDataSet.setCircleRadius(3f);//设置焦点圆心的大小
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);//设置折线上显示数据的大小
        lineDataSet.setDrawFilled(true);//设置能够显示面积
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);
        if(mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }else {
            lineDataSet.setMode(mode);
        }
    }

    public void showLineChart(final List<FarmData> dataList, String name, int color){
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                // The axis value is cast to int and wrapped by the list size, so with 10 records a
                // position of 12 reads index 2 instead of running past the end.
                String datetime = dataList.get((int)v%dataList.size()).getDatetime();
                DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                String temp = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss","HH:mm");
                // Midnight records show the day of month plus 日, other times show HH:mm, matching
                // the bar chart labels.
                if("00:00".equals(temp)){
                    temp = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss","dd日");
                }
                return temp;
            }
        });
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            FarmData farmData = dataList.get(i);
            // entry stays null for a name matching none of the three branches, so no entries are
            // built and the no-data text is shown.
            Entry entry = null;
            if("风向风速".equals(name)){
                // Readings above 99999 are skipped; each kept entry uses its index i as x, so a
                // skipped record leaves a gap instead of shifting later points left.
                if(Float.parseFloat(farmData.getWindSpeed())>99999){
                    continue;
                }
                entry = new Entry(i, Float.parseFloat(farmData.getWindSpeed()));
            }else if("气压".equals(name)){
                // Pressure is dropped only above 999 while CO2 is dropped at 999 or more, so a CO2
                // reading of exactly 999 is left out but a pressure of 999 is kept.
                if(Float.parseFloat(farmData.getAirPressure())>999){
                    continue;
                }
                entry = new Entry(i, Float.parseFloat(farmData.getAirPressure()));
            }else if("CO2浓度".equals(name)){
                if(Float.parseFloat(farmData.getCo2())>=999){
                    continue;
                }
                entry = new Entry(i, Float.parseFloat(farmData.getCo2()));
            }
            if(entry != null) {
                entries.add(entry);
            }
        }
        if(entries.size()>0) {
            LineDataSet lineDataSet1 = new LineDataSet(entries, name);
            lineDataSet1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Each point label is built from the vis_text_traffic string resource with the
                    // value, looked up through the activity each time a label is drawn.
                    return String.format(getActivity().getString(R.string.vis_text_traffic),value);
                }
            });
            initLineDataSet(lineDataSet1, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet1);
            lineChart.setData(lineData);
            // Zooming in on x stops once 5 index units remain visible.
            lineChart.setVisibleXRangeMinimum(5f);
        }else {
            // Only the empty-chart text is set here; no data is given to the chart, so it shows
            // that text.
            lineChart.setNoDataText("无数据");
        }
    }

    /**
     * The marker shows the full date and time, and indexes dataList directly without wrapping, so
     * it relies on entry x values being positions in this same reversed list.
     */
    public void setMarkerView(final List<FarmData> dataList){
        /**
         * 自定义x轴的显示格式
         */
        LineChartMarkView mv = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String datetime = dataList.get((int)value).getDatetime();
                String temp = DateUtils.format(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd HH:mm:ss");
                return temp;
            }
        }, name, unit);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }
}
