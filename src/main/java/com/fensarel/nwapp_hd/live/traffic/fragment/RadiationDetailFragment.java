/*
 * Draws a radiation time series for one element as a multi-line chart inside a fragment.
 * newInstance packs the unit, element name and LivePeriodData into the argument bundle.
 * onCreateView inflates the layout, styles the chart through initChart, reads those arguments back
 * into fields, then calls showLineChart to build the series and setMarkerView to attach a tooltip.
 * The field name selects both the dataset branch in showLineChart and the marker branch in
 * setMarkerView, so both must match the same element-name literals. The marker formatter treats
 * each X value as an index into the same record list the series were built from.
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
import com.fensarel.nwapp_hd.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LineChartRadiationMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * 辐射详情Fragment
 */

public class RadiationDetailFragment extends Fragment {
    private static final String TAG = "RadiationDetailFragment";
    /**
     * Bundle key for the serialized LivePeriodData; ELEMENT_NAME and UNIT are the keys for the
     * other two arguments.
     */
    private static final String LIVEPERIODDATA = "observeData";
    public static final String ELEMENT_NAME = "element_name";
    public static final String UNIT = "unit";
    private LineChart lineChart;
    private Legend legend;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private XAxis xAxis;
    private LimitLine limitLine;
    private LivePeriodData trafficPeriodData;
    //辐射页面的element_name
    private String name;
    private String unit;

    /**
     * Palette handed to each LineChartRender built in showLineChart; it holds five colors, and
     * each branch adds five datasets.
     */
    private int[] customerColors = new int[]{Color.parseColor("#C23531")
            , Color.DKGRAY
            , Color.parseColor("#61A0A8")
            , Color.parseColor("#D48265")
            , Color.parseColor("#91C7AE")
    };

    public RadiationDetailFragment() {
        super();
    }

    /**
     * Storing all three values as arguments lets Android restore them if the fragment is
     * recreated; the fields are filled from them only in onCreateView.
     */
    public static RadiationDetailFragment newInstance(String unit, String elementName, LivePeriodData trafficPeriodData) {
        RadiationDetailFragment fragment = new RadiationDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, trafficPeriodData);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, elementName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_radiation_detail, null);
        lineChart = (LineChart) view.findViewById(R.id.line_chart);
        lineChart.setDescription(null);
        TextView text = view.findViewById(R.id.text);

        // initChart only sets styling, so it can run before any data is read from the arguments.
        initChart(lineChart);
        // The fragment must be built through newInstance: without arguments, name stays null and
        // the switch in showLineChart throws a NullPointerException.
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
        }

        //画折线
        showLineChart(trafficPeriodData, name, Color.parseColor("#C23530"));

        //设置MarkView
        setMarkerView(trafficPeriodData);

        return view;
    }

    /**
     * 初始化折线图标
     */
    private void initChart(LineChart lineChart) {
        // Vertical pinch-zoom is off, while horizontal dragging stays on for panning through the
        // time series.
        lineChart.setScaleYEnabled(false);  //Y轴方向的缩放禁止
        lineChart.setDrawGridBackground(false);
        //显示图表边界
        lineChart.setDrawBorders(true);
        //触摸
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        lineChart.animateY(1500);
        lineChart.animateX(1000);

        //X轴
        xAxis = lineChart.getXAxis();
        //Y轴
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();

        xAxis.setDrawGridLines(false);     //图表内部的方格
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);    //x轴显示在底部
        // X starts at 0 with a granularity of 1 so axis positions stay on whole indexes, matching
        // the (int) index lookup in the marker formatter.
        xAxis.setAxisMinimum(0f);           //设置座标开始值
        xAxis.setGranularity(1);           //轴上标注显示的频率

        // Both Y axes start at 0, but the right one is then disabled, so only the left axis with
        // dashed grid lines shows.
        leftYAxis.setAxisMinimum(0f);           //y轴最小值
        rightYaxis.setAxisMinimum(0f);

        // Dash length 10, gap 10, phase 0.
        leftYAxis.enableGridDashedLine(10, 10, 0);

        rightYaxis.setEnabled(false);

        //图例
        legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * Applies one color to both line and circles and fills the area under the line; a null mode
     * falls back to cubic Bezier smoothing instead of the library's straight-segment default.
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
            //设置曲线展示为圆滑曲线（如果不设置则默认折线）
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * elementName picks which list of periodData is read; any other name draws nothing. For a null
     * list a toast is shown, yet render() still runs on a renderer with no data.
     */
    public void showLineChart(LivePeriodData periodData, String elementName, int color) {
        switch (elementName) {
            case "辐照度":
                List<RadiationFzdData> data = periodData.getRadiationFzdDataList();
                LineChartRender render = new LineChartRender(lineChart);
                render.setCustomerColors(customerColors);
                if (data == null) {
                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    // Parallel lists: index i of the label list and of every value list all come
                    // from record i, which keeps labels aligned with points.
                    List<String> axisValues = new ArrayList<>();
                    List<Float> fzd_tot = new ArrayList<>();
                    List<Float> fzd_net = new ArrayList<>();
                    List<Float> fzd_scat = new ArrayList<>();
                    List<Float> fzd_direct = new ArrayList<>();
                    List<Float> fzd_reflect_shortrad = new ArrayList<>();
                    for (RadiationFzdData fzdData : data) {
                        axisValues.add(formatHourTime(fzdData.getDatetime()));
                        // Each value is concatenated to a string and parsed, so any numeric getter
                        // type works; a value whose text is not a number, such as a null printing
                        // as "null", makes parseFloat throw.
                        fzd_tot.add(Float.parseFloat(fzdData.getFzdTotal() + ""));
                        fzd_net.add(Float.parseFloat(fzdData.getFzdNet() + ""));
                        fzd_scat.add(Float.parseFloat(fzdData.getFzdScat() + ""));
                        fzd_direct.add(Float.parseFloat(fzdData.getFzdDirect() + ""));
                        fzd_reflect_shortrad.add(Float.parseFloat(fzdData.getFzdReflect() + ""));
                    }
                    // Series are added as total, net, direct, scattered, reflected, which differs
                    // from the order the lists were filled; each label is passed with its own
                    // list, so names stay correct.
                    render.setXData(axisValues)
                            .addDataSet(fzd_tot, "总辐射")
                            .addDataSet(fzd_net, "净辐射")
                            .addDataSet(fzd_direct, "直接辐射")
                            .addDataSet(fzd_scat, "散射辐射")
                            .addDataSet(fzd_reflect_shortrad, "反射辐射");
                }
                render.render();
                break;
            case "曝辐量":
                // Same flow as the irradiance branch, using the exposure list and its getters.
                List<RadiationBfData> data1 = periodData.getRadiationBfDataList();
                LineChartRender render1 = new LineChartRender(lineChart);
                render1.setCustomerColors(customerColors);
                if (data1 == null) {
                    ToastUtil.showToast("服务器打盹了...");
                } else {
                    List<String> axisValues = new ArrayList<>();
                    List<Float> bf_tot = new ArrayList<>();
                    List<Float> bf_net = new ArrayList<>();
                    List<Float> bf_scat = new ArrayList<>();
                    List<Float> bf_direct = new ArrayList<>();
                    List<Float> bf_reflect = new ArrayList<>();
                    for (RadiationBfData bfData : data1) {
                        axisValues.add(formatHourTime(bfData.getDatetime()));
                        bf_tot.add(Float.parseFloat(bfData.getBfTotal() + ""));
                        bf_net.add(Float.parseFloat(bfData.getBfNet() + ""));
                        bf_scat.add(Float.parseFloat(bfData.getBfScat() + ""));
                        bf_direct.add(Float.parseFloat(bfData.getBfDirect() + ""));
                        bf_reflect.add(Float.parseFloat(bfData.getBfReflect() + ""));
                    }
                    render1.setXData(axisValues).addDataSet(bf_tot, "总辐射")
                            .addDataSet(bf_net, "净辐射")
                            .addDataSet(bf_direct, "直接辐射")
                            .addDataSet(bf_scat, "散射辐射")
                            .addDataSet(bf_reflect, "反射辐射");
                }
                render1.render();
                break;
        }
    }

    /**
     * 设置MarkView
     */
    public void setMarkerView(LivePeriodData livePeriodData) {
        // The branch is chosen by the name field rather than a parameter, so it follows the same
        // element name that showLineChart used.
        if ("曝辐量".equals(name)) {
            final List<RadiationBfData> bfDataList = livePeriodData.getRadiationBfDataList();
            LineChartRadiationMarkView mv = new LineChartRadiationMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The X value is truncated to an index into the captured list, e.g. 3.0 or 3.4
                    // selects the fourth record. Its timestamp is then parsed, passed through
                    // utcToBj and formatted down to the hour.
                    RadiationBfData bj = bfDataList.get((int) value);
                    long parseLongDate = DateUtils.parseLongDate(bj.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    Long bjTime = DateUtils.utcToBj(parseLongDate);
                    return DateUtils.format(bjTime, "yyyy-MM-dd HH");
                }
            });
            // Ties the marker to this chart before installing it; invalidate forces a redraw so
            // the new marker is used.
            mv.setChartView(lineChart);
            lineChart.setMarker(mv);
            lineChart.invalidate();
        } else if ("辐照度".equals(name)) {
            final List<RadiationFzdData> fzdDataList = livePeriodData.getRadiationFzdDataList();
            LineChartRadiationMarkView mv = new LineChartRadiationMarkView(getActivity(), new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    RadiationFzdData bj = fzdDataList.get((int) value);
                    long parseLongDate = DateUtils.parseLongDate(bj.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                    Long bjTime = DateUtils.utcToBj(parseLongDate);
                    return DateUtils.format(bjTime, "yyyy-MM-dd HH");
                }
            });
            mv.setChartView(lineChart);
            lineChart.setMarker(mv);
            lineChart.invalidate();
        }
    }

    /**
     * 格式化24小时X轴时间
     */
    public String formatHourTime(String parseLongDate) {
        //时间刻度
        long aLong = DateUtils.parseLongDate(parseLongDate, "yyyy-MM-dd HH:mm:ss");
        Long bjTime = DateUtils.utcToBj(aLong);
        String hour = DateUtils.format(bjTime, "HH");
        if (("00".equals(hour)))
            return DateUtils.format(bjTime, "dd日");
        else
            return hour + "时";
    }

}
