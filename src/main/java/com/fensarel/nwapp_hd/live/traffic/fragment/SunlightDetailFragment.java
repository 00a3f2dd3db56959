/*
 * Shows the sunlight element as a single-series bar chart, one bar per SsdData record. It works
 * from a LivePeriodData passed with the unit and element name through newInstance. onCreateView
 * builds a date-only label and an Rz value for each record in list order, configures and renders a
 * BarChartRender, then calls setMarkerView. setMarkerView installs a marker that maps a touched x
 * value back to a record's timestamp and also receives the name and unit fields, so those fields
 * must be read from the arguments before it runs.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.SsdData;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class SunlightDetailFragment extends Fragment {
    private static final String TAG = "SunlightDetailFragment";
    private static final String LIVEPERIODDATA = "observeData";

    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";

    private BarChart barChart;
    private Legend legend;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private LimitLine limitLine;
    private LivePeriodData trafficPeriodData;
    private String unit;
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies both the bar chart and the text view used for the unit.
        View view = inflater.inflate(R.layout.fragment_acid_detail, null);
        barChart = view.findViewById(R.id.bar_chart);
        TextView text = view.findViewById(R.id.text);


        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);

        }
        // The record list comes from the arguments that newInstance filled; it sets the labels,
        // the values and the marker lookup below.
        List<SsdData> ssdDataList = trafficPeriodData.getSsdDataList();


        //设置x轴 日期
        final List<String> dates = new ArrayList<>();
        //设置y轴 日照
        final List<Float> rzValues = new ArrayList<>();


        // Axis labels keep only the date part in Beijing time, as the marker shows it, e.g.
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd", one label per record in list order.
        for (int i = 0; i < ssdDataList.size(); i++) {
            String datetime = ssdDataList.get(i).getDatetime();
            dates.add(DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }

        // Each Rz value goes through a string and is parsed back, so a value whose string form is
        // not a number makes parseFloat throw NumberFormatException.
        for (int i = 0; i < ssdDataList.size(); i++) {
            rzValues.add(Float.parseFloat(ssdDataList.get(i).getRz() + ""));
        }

        BarChartRender barChartRender = new BarChartRender(barChart);
        // The minimum and maximum visible ranges are both set to 5, so both bounds of the visible
        // range are equal.
        barChartRender.setRangeMinVisiable(5);
        barChartRender.setRangeMaxVisiable(5);
        barChartRender.setXData(dates);
        barChartRender.setCustomerColor(Color.parseColor("#C23531"));
        barChartRender.addDataSet(rzValues, "日照");
        // DefaultValueRangeAdjuster is an inner class of the renderer, created through the
        // barChartRender instance that will use it.
        barChartRender.setValueRangeAdjuster(barChartRender.new DefaultValueRangeAdjuster());
        // Render runs last, after the labels, colour, series and range adjuster are all set.
        barChartRender.render();

        setMarkerView(ssdDataList);
        return view;
    }

    /**
     * Factory that stores the unit, the element name and the period data under the keys
     * onCreateView reads back.
     */
    public static SunlightDetailFragment newInstance(String unit, String elementName, LivePeriodData trafficDataBean) {
        SunlightDetailFragment fragment = new SunlightDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, trafficDataBean);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, elementName);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMarkerView(final List<SsdData> ssdDataList) {
        final List<String> dates = new ArrayList<>();

        for (int i = 0; i < ssdDataList.size(); i++) {
            if (ssdDataList.get(i).getRz() > 9999.0) {
                dates.add("0");
            } else {
                dates.add(ssdDataList.get(i).getRz() + "");

            }

        }
        // The marker also receives the name and unit fields, which onCreateView sets from the
        // arguments before calling this method.
        LineChartMarkView lineChartMarkView = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The x value is truncated to an index into ssdDataList; for example, 2.0 is the
                // third record. That record's datetime is converted with utcToBj and shown as
                // "yyyy-MM-dd HH".
                String time = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(ssdDataList.get((int) value).getDatetime(),
                        "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH");

                return time;
            }
        }, name, unit);

        // The marker is bound to the chart and set on it, then invalidate asks for a redraw so it
        // takes effect.
        lineChartMarkView.setChartView(barChart);
        barChart.setMarker(lineChartMarkView);
        barChart.invalidate();
    }


}
