/*
 * Plots one pollutant's time series from a list of HbtWrfCmax records as a filled line chart, with
 * the unit shown in a text view and a touch marker. newInstance packs the unit, pollutant name and
 * list into the argument bundle. onCreateView configures the chart, reads those arguments back,
 * reverses the list and passes it to showLineChart and setMarkerView. initChart must run first
 * because it stores the axes that showLineChart uses, and name and unit must be read before
 * setMarkerView builds the marker from them.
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
import com.fensarel.nwapp_hd.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：空气质量-模式Cmax-详情fragment
 */
public class EnvironmentPatternCmaxDetailFragment extends Fragment {

    private static final String TAG = "EnvironmentDetailFragment";

    private LineChart lineChart;
    /**
     * Record list as read from the arguments, before it is reversed for plotting.
     */
    private List<HbtWrfCmax> trafficPeriodData;
    /**
     * Bundle key used by both newInstance and onCreateView for the serialized record list.
     */
    private static final String TRAFFICPERIODDATA = "trafficPeriodData";
    private Legend legend;
    private LimitLine limitLine;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    /**
     * Unit and pollutant name come from the arguments; the name chooses which record field is
     * plotted, and both are handed to the marker view.
     */
    private String unit;
    private String name ;
    public static final String UNIT= "unit";
    public static final String ELEMENT_NAME = "element_name";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_traffic_detail, null);
        lineChart = view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView textView = view.findViewById(R.id.text);
        // Runs before the arguments are read so that xAxis is already set when showLineChart
        // installs its label formatter.
        initChart(lineChart);
        if(getArguments()!=null){
            unit = getArguments().getString(UNIT);
            textView.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (List<HbtWrfCmax>) getArguments().getSerializable(TRAFFICPERIODDATA);
        }
        // Reverses a copy so the last record passed in becomes the leftmost point; for example,
        // [a, b, c] plots as c, b, a at x = 0, 1, 2.
        List<HbtWrfCmax> list=trafficPeriodData;
        List<HbtWrfCmax> listNew= new ArrayList<HbtWrfCmax>();
        for(int i=list.size()-1;i>=0;i--){
            listNew.add(list.get(i));
        }
        showLineChart(listNew, name, Color.parseColor("#C23530"));
        setMarkerView(listNew);
        return view;
    }

    /**
     * Factory that fills the argument bundle read in onCreateView; the cast means the list object
     * itself must implement Serializable.
     */
    public static EnvironmentPatternCmaxDetailFragment newInstance(String unit, String elementName, List<HbtWrfCmax> periodData) {
        EnvironmentPatternCmaxDetailFragment detailFragment = new EnvironmentPatternCmaxDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAFFICPERIODDATA, (Serializable) periodData);
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME,elementName);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }


    /**
     * One-time chart setup: horizontal zoom and drag only, X labels at the bottom one per whole
     * index from 0, Y starting at 0 with dashed grid lines on the left, right axis hidden, and a
     * left-aligned line legend below the plot.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setScaleYEnabled(false);//Y轴方向上的图表是否可以进行缩放
        lineChart.setDrawGridBackground(false);//是否显示表格颜色
        lineChart.setDrawBorders(true);//是否显示边界
        lineChart.setDragEnabled(true);//是否可以存在拖拽操作
        lineChart.setTouchEnabled(true);//是否有触摸事件
        lineChart.animateY(2500);//Y轴方向上的动画
        lineChart.animateX(1500);//X轴方向上的动画

        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();//坐标系左边Y轴
        rightYaxis = lineChart.getAxisRight();//坐标系右边Y轴

        //设置网格线是否显示
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴的位置，默认在上面
        xAxis.setAxisMinimum(0f);//设置X轴显示的最小值
        xAxis.setGranularity(1f);//设置两个刻度间的间隔
        leftYAxis.setAxisMinimum(0f);//设置最小坐标值
        rightYaxis.setAxisMinimum(0f);

        leftYAxis.enableGridDashedLine(10f, 10f, 0f);//设置网格线的间隔
        rightYaxis.setEnabled(false);//右侧的坐标不显示


        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);//设置图例的形状为线条
        legend.setTextSize(12f);//设置标准字体大小
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);//设置显示的位置在下面
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);//设置显示的位置在左面
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Shared data-set style: one color for the line and its solid dots, with the area under the
     * line filled; a null mode falls back to cubic Bezier.
     */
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

        if (mode == null) {
            //显示曲线为贝塞尔弧线
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * 更新LineChart数据
     */
    public void showLineChart(final List<HbtWrfCmax> dataList, String name, int color) {
        // Maps an X value to a time label by using its integer part modulo the list size as an
        // index; for example, with 24 records the value 25 reads record 1.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int size=dataList.size();
                HbtWrfCmax data = dataList.get(((int)value)%size);
                String datetime = data.getDatetime();
                String resultTime = "";
                // Strings longer than 11 characters are treated as full timestamps and shown as
                // hour:minute, except that midnight becomes the day number with 日 to mark the day
                // change; shorter strings are read as dates and shown as the day only.
                if (datetime.length() > 11) {
                    resultTime = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                    if ("00:00".equals(resultTime)) {
                        resultTime = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "dd日");
                    }
                } else {
                    resultTime = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd日");
                }

                return resultTime;
            }
        });

        // The X value is the record's index, so a skipped record leaves a gap at that index
        // instead of shifting later points left.
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            HbtWrfCmax data = dataList.get(i);
            Entry entry = null;
            if ("PM2.5".equals(name)) {
                // A null value, or one above 99999, drops that record from the plot.
                if (data.getPm2d5() == null || data.getPm2d5()>99999) {
                    continue;
                }
                entry = new Entry(i, Float.parseFloat("" + data.getPm2d5()));
            } else if ("PM10".equals(name)) {
                if (data.getPm10() == null||data.getPm10()>99999) {
                    continue;
                }
                entry = new Entry(i, Float.parseFloat("" + data.getPm10()));
            } else if ("O3".equals(name)) {
                if (data.getO3() == null||data.getO3()>99999) {
                    continue;
                }
                entry = new Entry(i, Float.parseFloat("" + data.getO3()));
            } else if ("SO2".equals(name)) {
                if (data.getSo2() == null||data.getSo2()>99999) {
                    continue;
                }
                entry = new Entry(i, Float.parseFloat("" + data.getSo2()));
            } else if ("CO".equals(name)) {
                if (data.getCo() == null||data.getCo()>99999) {
                    continue;
                }
                // CO goes through the vis_text_traffic resource format and is parsed back, so the
                // plotted value keeps only the precision that format produces.
                entry = new Entry(i, Float.parseFloat(String.format(getActivity().getString(R.string.vis_text_traffic), data.getCo())));
            } else if ("NO2".equals(name)) {
                if (data.getNo2() == null||data.getNo2()>99999) {
                    continue;
                }
                entry = new Entry(i, Float.parseFloat("" + data.getNo2()));
            }
            values.add(entry);
        }

        // If the list is empty or every record was dropped, no data is set and the chart shows its
        // no-data text.
        if (values.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(values, name);
            lineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels: CO uses the same resource format as its values; other
                    // pollutants are rounded to a whole number, so 35.6 shows as 36.
                    return "CO".equals(name)? String.format(getActivity().getString(R.string.vis_text_traffic), value): String.format("%1$.0f", value);
                }
            });
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData data = new LineData(lineDataSet);
            lineChart.setData(data);
            lineChart.setVisibleXRangeMinimum(5);
        } else {
            lineChart.setNoDataText("无数据");
        }
    }

    /**
     * The marker shows the touched point's raw datetime string with the fragment's name and unit;
     * the X value indexes the list directly, which lines up because each entry was created with
     * its list index as X.
     */
    public void setMarkerView(final  List<HbtWrfCmax> dataList) {
        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                HbtWrfCmax data = dataList.get((int) value);
                String datetime = data.getDatetime();
                DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                return datetime;
            }
        };
        LineChartMarkView markerView;
        markerView = new LineChartMarkView(getActivity(), formatter,name,unit);
        // set the marker to the chart
        markerView.setChartView(lineChart);
        lineChart.setMarker(markerView);
        // force create and draw the view (for location when animating)
        lineChart.invalidate();
    }
}
