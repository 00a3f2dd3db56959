/*
 * Draws a bar chart of pH values for acid-rain readings held in a LivePeriodData passed through
 * fragment arguments. newInstance packs the unit, element name and data into the bundle;
 * onCreateView unpacks them, turns each record's time into a Beijing-time date label and its pH
 * into a float, and hands both lists to BarChartRender. setMarkerView then attaches a tap marker
 * that shows each bar's full timestamp and precipitation, looked up by bar index in the same list.
 */
package com.fensarel.nwapp_hd.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fensarel.nwapp_hd.bean.observestation.ArData;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.BarChartMarkView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 酸雨
 */

public class AcidDetailFragment extends Fragment {

    private static final String TAG = "AnionDetailFragment";

    public static final String ELEMENT_NAME = "element_name";

    private static final String LIVEPERIODDATA = "observeData";

    public static final String UNIT = "unit";

    private String name;

    private LivePeriodData trafficPeriodData;
    private BarChart barChart;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    private String unit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_acid_detail, null);
        barChart = (BarChart) view.findViewById(R.id.bar_chart);
        TextView timeTip = (TextView) view.findViewById(R.id.text);
        if (getArguments() != null) {
            unit = getArguments().getString(UNIT);
            timeTip.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            // trafficPeriodData is only set here, so the fragment must be built with newInstance;
            // the next line dereferences it.
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
        }
        List<ArData> arDataList = trafficPeriodData.getArDataList();
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < arDataList.size(); i++) {
            // Source times are parsed as "yyyy-MM-dd HH:mm:ss", shifted by DateUtils.utcToBj and
            // cut to a day label, so two records on one day produce the same label.
            long longDateTime = DateUtils.parseLongDate(arDataList.get(i).getDatetime(), "yyyy-MM-dd HH:mm:ss");
            timeList.add(DateUtils.format(DateUtils.utcToBj(longDateTime), "yyyy-MM-dd"));
        }
        List<Float> valueList = new ArrayList<>();
        for (int i = 0; i < arDataList.size(); i++) {
            // The value goes through string concatenation before parsing, so the float follows the
            // text form of getPhrain.
            valueList.add(Float.parseFloat(arDataList.get(i).getPhrain() + ""));

        }
        BarChartRender barChartRender = new BarChartRender(barChart);
        // Both the maximum and minimum visible range are set to the same value of 6 before any
        // data is added.
        barChartRender.setRangeMaxVisiable(6);
        barChartRender.setRangeMinVisiable(6);
        barChartRender.setXData(timeList);
        barChartRender.setCustomerColor(Color.GREEN);
        barChartRender.addDataSet(valueList, "酸雨");
        // DefaultValueRangeAdjuster is an inner class, so it is created through this renderer
        // instance.
        barChartRender.setValueRangeAdjuster(barChartRender.new DefaultValueRangeAdjuster());
        barChartRender.render();
        // The marker reads the same list as the bars, so bar index i maps to record i.
        setMarkerView(arDataList);

        return view;
    }

    public static AcidDetailFragment newInstance(String unit, String elementName, LivePeriodData trafficPeriodData) {
        AcidDetailFragment fragment = new AcidDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(LIVEPERIODDATA, trafficPeriodData);
        args.putString(UNIT, unit);
        args.putString(ELEMENT_NAME, elementName);
        fragment.setArguments(args);
        return fragment;
    }


    public void setMarkerView(List<ArData> dataList) {
        List<String> valueList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Precipitation above 9999 is shown as "0"; other values are shown as their string
            // form, one entry per record in list order.
            if (dataList.get(i).getPre() > 9999) {
                valueList.add("0");
            } else {
                valueList.add(dataList.get(i).getPre() + "");
            }
        }
        BarChartMarkView mv = new BarChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The marker's x value is cast to int and used directly as the list index, so bars
                // must sit at positions 0 to n-1 in list order.
                long longDateTime = DateUtils.parseLongDate(dataList.get((int) value).getDatetime(),
                        "yyyy-MM-dd HH:mm:ss");
                return DateUtils.format(DateUtils.utcToBj(longDateTime), "yyyy-MM-dd HH:mm:ss");
            }
        }, name, "", valueList, "降水", "mm");

        // set the marker to the chart
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();

    }
}
