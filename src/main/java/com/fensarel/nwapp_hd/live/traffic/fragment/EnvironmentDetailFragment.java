/*
 * Shows one air-quality element from a list of HbtExchange records as a line chart with a tap
 * marker. newInstance stores the unit, the element name and the list in the fragment arguments,
 * and onCreateView reads them back, shows the unit above the chart, styles the chart in initChart,
 * builds the series in showLineChart and attaches the marker in setMarkerView. initChart fills the
 * axis fields that showLineChart uses, so it must run first. Each point's x is its index in the
 * list, which the axis labels and the marker use to find that record's datetime.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中要素后的详情fragment
 */
public class EnvironmentDetailFragment extends Fragment {

    private static final String TAG = "EnvironmentDetailFragment";
    /**
     * Bundle key shared by newInstance and onCreateView; if the two differ, the list read back is
     * null.
     */
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";
    private List<HbtExchange> trafficPeriodData;

    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";
    private String unit;

    private LineChart lineChart;
    private Legend legend;

    private XAxis xAxis;  // x轴
    private YAxis leftYAxis;  // 左边y轴
    private YAxis rightYaxis; // 右边y轴
    private LimitLine limitLine;
    /**
     * Picks the series by an exact string match in showLineChart, decides how point values are
     * formatted, and is used as the legend label.
     */
    private String name;

    public EnvironmentDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = rootView.findViewById(R.id.line_chart);

        lineChart.setDescription(null);
        TextView text = rootView.findViewById(R.id.text);

        // Must come before showLineChart, which uses the xAxis field set inside initChart.
        initChart(lineChart);
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            // The label above the chart shows the unit that was passed in.
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            // Unchecked cast back from the Bundle; it returns whatever list newInstance stored.
            trafficPeriodData = (List<HbtExchange>) getArguments().getSerializable(TRAFFICPERIODDATA);
        }
        // The series and the marker share this list, so a tapped x index maps back to the record
        // that produced the point.
        showLineChart(trafficPeriodData,name,Color.parseColor("#C23530"));
        setMarkerView(trafficPeriodData);
        return rootView;
    }




    public static EnvironmentDetailFragment newInstance(String unit,String name,List<HbtExchange> data) {
        EnvironmentDetailFragment fragment = new EnvironmentDetailFragment();

        Bundle args = new Bundle();
        // The list must be a Serializable implementation at runtime, or this cast throws
        // ClassCastException.
        args.putSerializable(TRAFFICPERIODDATA, (Serializable) data);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME,name);
        fragment.setArguments(args);
        return fragment;
    }

    /**图表X轴和Y轴的属性设置*/
    private void initChart(LineChart lineChart) {
        lineChart.setScaleYEnabled(false); // 仅x轴方向缩放
        lineChart.setDrawGridBackground(false);// 是否绘制网格的背景
        lineChart.setDrawBorders(true); // 是否绘制边框
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true); // 必须要设置点击，才能点击出MarkView对象

        // 表格的的X和Y轴动画显示时间
        lineChart.animateY(2500);
        lineChart.animateX(1500);

        // These references are kept in fields so showLineChart can later attach the x-axis label
        // formatter.
        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴数据在底部显示
        // Starting at 0 with a step of 1 matches the list indices used as x values, so each label
        // lands on one record.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f); // 标签最小间隔为1

        leftYAxis.setAxisMinimum(0f);
        rightYaxis.setAxisMinimum(0f);

        leftYAxis.enableGridDashedLine(10, 10, 0); // 设置y轴虚线规则
        rightYaxis.setEnabled(false); // 没有右边的轴线

        //载入的时候就设置legend
        legend = lineChart.getLegend(); // 设置标示，就是那个一组y的value的

        legend.setForm(Legend.LegendForm.LINE);  // 样式
        legend.setTextSize(12f);    // 字体

        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM); // 显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);  // 显示位置
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);   // 显示位置
        legend.setDrawInside(false);  // 是否绘制在图表里面

    }

    /**图表的每个点的基本设置*/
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
        // A null mode falls back to cubic smoothing; the only call in this class passes
        // CUBIC_BEZIER explicitly.
        if (mode == null) {
            //设置曲线展示为圆滑曲线（如果不设置则直线绘制）
           lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            //使用传入的绘制模式
            lineDataSet.setMode(mode);
        }
    }

    public void showLineChart(final List<HbtExchange> dataList, final String name, int color) {
        //设置表格横坐标显示的时间数据
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis may ask for any x in its range, so the index is wrapped by the list
                // size: with 5 records, a label request at 7 reads record 2.
                HbtExchange hbtExchange = dataList.get((int) value % dataList.size());
                String d = hbtExchange.getDatetime();
                // Strings longer than 11 characters carry a time part and are labeled hour:minute,
                // with 00:00 replaced by the day so day boundaries stand out; shorter ones, such
                // as a 10-character yyyy-MM-dd string, are daily records labeled by day alone. No
                // time shift is applied.
                if(d.length()>11) {
                    d = DateUtils.reformat(hbtExchange.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    if("00:00".equals(d)){
                        d = DateUtils.reformat(hbtExchange.getDatetime(), "yyyy-MM-dd HH:mm:ss", "dd日");
                    }
                }else{
                    d = DateUtils.reformat(hbtExchange.getDatetime(), "yyyy-MM-dd", "dd日");
                }
                return d;
            }
        });

        //设置折线数据，跳过空值和无效值
        List<Entry> entries = new ArrayList<>();
        // The loop index, not a count of kept points, becomes the x value, so skipped records
        // leave gaps: with four records where the second is null, points sit at x = 0, 2 and 3.
        for (int i = 0; i < dataList.size(); i++) {
            HbtExchange hbtExchange = dataList.get(i);
            Entry entry = null;
            if("AQI".equals(name)){
                // A missing reading or one above 99999 is skipped; the boxed value goes through
                // its string form to become a float.
                if(hbtExchange.getAqi()==null || hbtExchange.getAqi()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getAqi()+""));
            }else  if("PM2.5".equals(name)){
                if(hbtExchange.getPm2d5()==null || hbtExchange.getPm2d5()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getPm2d5()+""));
            }else  if("PM10".equals(name)){
                if(hbtExchange.getPm10()==null || hbtExchange.getPm10()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getPm10()+""));
            }else  if("O3".equals(name)){
                if(hbtExchange.getO3()==null || hbtExchange.getO3()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getO3()+""));
            }else  if("SO2".equals(name)){
                if(hbtExchange.getSo2()==null || hbtExchange.getSo2()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getSo2()+""));
            }else  if("CO".equals(name)){
                if(hbtExchange.getCo()==null || hbtExchange.getCo()>99999)
                    continue;
                // Only CO is formatted with the vis_text_traffic pattern before parsing, so its
                // plotted y keeps that pattern's precision, while the other elements keep their
                // full value.
                entry = new Entry(i, Float.parseFloat(String.format(getActivity().getString(R.string.vis_text_traffic),hbtExchange.getCo())));
            }else  if("NO2".equals(name)){
                if(hbtExchange.getNo2()==null || hbtExchange.getNo2()>99999)
                    continue;
                entry = new Entry(i, Float.parseFloat(hbtExchange.getNo2()+""));
            }


            entries.add(entry);
        }

        if (entries.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(entries, name); // 第二个name是图例中显示线的名字
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // CO labels use the same pattern as its plotted value, and every other element
                    // is shown as a whole number, for example 35.6 becomes 36.
                    if("CO".equals(name)){
                        return String.format(getActivity().getString(R.string.vis_text_traffic),value);
                    }
                    return String.format("%1$.0f",value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);

            lineChart.setData(lineData);

            // Limits zooming so at least 5 x units stay visible.
            lineChart.setVisibleXRangeMinimum(5);
        } else {
            // When every record was skipped, no data is set and the chart shows this text instead
            // of a line.
            lineChart.setNoDataText("无数据");
        }
    }


    public void setMarkerView(final List<HbtExchange> dataList) {
        LineChartMarkView markView = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The marker shows the record's datetime text exactly as stored, so daily and
                // timed records each appear in their own format.
                String datetime = dataList.get((int) value).getDatetime();
                DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                return datetime;
            }
        }, name, unit);
        markView.setChartView(lineChart);
        lineChart.setMarker(markView);
        // Redraws so the data and marker set above take effect.
        lineChart.invalidate();
    }

}
