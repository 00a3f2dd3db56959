/*
 * Shows one particulate element of an observation period as a line chart with a tap marker.
 * newInstance packs a unit, an element name and a LivePeriodData into the fragment arguments, and
 * onCreateView reads them back, styles the chart in initChart, builds the series in showLineChart
 * and attaches the marker in setMarkerView. The chart, its axes and its legend are kept in fields
 * that initChart fills, so initChart must run before showLineChart, which sets the x-axis
 * formatter. Each x value is a position in the CawnData list, which lets both the axis labels and
 * the marker look up that point's datetime.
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
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.CawnData;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中要素后的详情fragment
 */
public class AtmosphereDetailFragment extends Fragment {

    private static final String TAG = "TrafficDetailFragment";
    /**
     * Bundle key shared by newInstance and onCreateView; if the two differ, the data read back is
     * null.
     */
    private static final String LIVEPERIODDATA = "observeData";
    private LivePeriodData trafficPeriodData;

    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";
    /**
     * Read from the arguments but only handed to the marker view, because the label above the
     * chart shows a fixed unit string.
     */
    private String unit;

    private LineChart lineChart;
    private Legend legend;

    private XAxis xAxis;  // x轴
    private YAxis leftYAxis;  // 左边y轴
    private YAxis rightYaxis; // 右边y轴
    private LimitLine limitLine;
    /**
     * Element name chosen by the caller; showLineChart compares it with exact strings to pick the
     * series and also uses it as the legend label.
     */
    private String name;

    public AtmosphereDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = rootView.findViewById(R.id.line_chart);

        lineChart.setDescription(null);
        TextView text = rootView.findViewById(R.id.text);

        // Only styles the chart, so it can run before the arguments are read, but it must come
        // before showLineChart, which uses the xAxis field set here.
        initChart(lineChart);
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText("μg/m³");
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
        }
        List<CawnData> cawnDataList = trafficPeriodData.getCawnDataList();
        // The series and the marker both use this same list, so a tapped x index maps back to the
        // CawnData record that produced the point.
        showLineChart(cawnDataList,name,Color.parseColor("#C23530"));
        setMarkerView(cawnDataList);
        return rootView;
    }




    /**
     * The values travel in a Bundle so the framework can recreate the fragment through its empty
     * constructor with the same data; LivePeriodData goes in as a Serializable.
     */
    public static AtmosphereDetailFragment newInstance(String unit, String name, LivePeriodData data) {
        AtmosphereDetailFragment fragment = new AtmosphereDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, data);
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

    public void showLineChart(final List<CawnData> dataList, final String name, int color) {
        //设置表格横坐标显示的时间数据
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The axis may ask for any x in its range, so the index is wrapped by the list
                // size: with 5 records, a label request at 7 reads record 2.
                CawnData cawnData = dataList.get((int) value % dataList.size());

                // The datetime text is parsed, passed through DateUtils.utcToBj and shown as
                // hour:minute; when that gives 00:00, the label becomes the day of the month
                // followed by 日, which marks where a new day starts.
                long dateTime = DateUtils.parseLongDate(cawnData.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                String d = DateUtils.format(DateUtils.utcToBj(dateTime),"HH:mm");
                if("00:00".equals(d)){
                    d = DateUtils.format(DateUtils.utcToBj(dateTime),"dd日");
                }
                return d;
            }
        });

        //设置折线数据，跳过无效值
        List<Entry> entries = new ArrayList<>();
        // The loop index, not a count of kept points, becomes the x value, so dropped records
        // leave gaps: with four records where the second exceeds 9999, points sit at x = 0, 2 and
        // 3, and each label still matches its record.
        for (int i = 0; i < dataList.size(); i++) {
            CawnData cawnData = dataList.get(i);
            Entry entry = null;
            if("PM1质量浓度".equals(name)){
                // Readings above 9999 count as invalid and are dropped.
                if(cawnData.getPm1()>9999){
                    continue;
                }
                // The reading is formatted with the vis_text_traffic pattern and parsed back to a
                // float, so the plotted y keeps only the precision that pattern produces.
                entry = new Entry(i, Float.parseFloat(String.format(getActivity().getString(R.string.vis_text_traffic),cawnData.getPm1())));
            }else  if("PM2.5质量浓度".equals(name)){
                if(cawnData.getPm25()>9999){
                    continue;
                }
                entry = new Entry(i, Float.parseFloat(String.format(getActivity().getString(R.string.vis_text_traffic),cawnData.getPm25())));
            }

            entries.add(entry);
        }

        if (entries.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(entries, name); // 第二个name是图例中显示线的名字
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels use the same pattern as the plotted values, so the text matches
                    // the y position.
                    return String.format(getActivity().getString(R.string.vis_text_traffic),value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);

            lineChart.setData(lineData);

            // Limits zooming so at least 5 x units stay visible.
            lineChart.setVisibleXRangeMinimum(5);
        } else {
            // When no reading is valid, no data is set and the chart shows this text instead of a
            // line.
            lineChart.setNoDataText("无数据");
        }
    }


    public void setMarkerView(final List<CawnData> dataList) {
        LineChartMarkView markView = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The marker receives the x of the tapped point, which is a list index, and shows
                // the full date and time after the same utcToBj step.
                long dateTime = DateUtils.parseLongDate(dataList.get((int) value).getDatetime(), "yyyy-MM-dd HH:mm:ss");
                return DateUtils.format(DateUtils.utcToBj(dateTime), "yyyy-MM-dd HH:mm:ss");
            }
        }, name, unit);
        markView.setChartView(lineChart);
        lineChart.setMarker(markView);
        // Redraws so the data and marker set above take effect.
        lineChart.invalidate();
    }

}
