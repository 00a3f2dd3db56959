/*
 * Draws one farm observation element as a bar chart inside a fragment. newInstance stores the
 * unit, element name and LivePeriodData in the argument bundle, and onCreateView reads them back,
 * reverses the records, builds one time label and one float per record, and hands both to
 * BarChartRender. Only three element names produce bars, each using a different FarmData getter;
 * any other name leaves the chart empty. setMarkerView then reads the name and unit fields, so the
 * arguments must be read before it runs.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;

import java.util.ArrayList;
import java.util.List;

public class FarmDetailBarChartFragment extends Fragment {
    private static final String TAG = "FarmDetailBarChartFragment";
    /**
     * Bundle key for the serialized LivePeriodData; it differs from the key the line chart
     * fragment uses, so a bundle built for one fragment does not carry data for the other.
     */
    private static final String LIVEPERIODDATA = "observeData";
    public static final String UNIT = "unit";
    public static final String ELEMENT_NAME = "element_name";
    private BarChart barChart;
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
        View view = inflater.inflate(R.layout.fragment_acid_detail, null);
        barChart = view.findViewById(R.id.bar_chart);
        TextView text = view.findViewById(R.id.text);
        if(getArguments() != null) {
            unit = getArguments().getString(UNIT);
            text.setText(unit);
            name = getArguments().getString(ELEMENT_NAME);
            trafficPeriodData = (LivePeriodData) getArguments().getSerializable(LIVEPERIODDATA);
        }
        // The records are copied in reverse, so a source list [a, b, c] becomes [c, b, a] for
        // labels, bars and marker alike.
        final List<FarmData> dataList = trafficPeriodData.getFarmDataList();
        List<FarmData> dataListTemp = new ArrayList<>();
        //反序 哪天的排在前面
        for(int i=dataList.size()-1;i>=0;i--){
            dataListTemp.add(dataList.get(i));
        }
        List<String> xData = new ArrayList<>();
        // Labels and values are built from the same index, so xData and yData keep equal length
        // and order.
        for(int i=0; i<dataListTemp.size(); i++){
            String datetime = dataListTemp.get(i).getDatetime();
            String temp = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss","HH:mm");
            // A midnight record is labelled with its day of month plus 日 instead of 00:00, marking
            // day boundaries; any other time, such as 14:30, keeps the HH:mm form.
            if("00:00".equals(temp)){
                temp = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss","dd日");
            }
            xData.add(temp);
        }
        List<Float> yData = new ArrayList<>();
        // The element name picks the getter; the three branches differ only in that getter, the
        // scaling and the dataset label.
        if("雨量".equals(name)){
            for(int i = 0; i< dataListTemp.size(); i++){
                // The getter result is turned into a string and parsed, so text that is not a
                // number throws NumberFormatException.
                yData.add(Float.parseFloat(""+dataListTemp.get(i).getRainfall()));
            }
            BarChartRender barRender = new BarChartRender(barChart);
            barRender.setXData(xData);
            barRender.setCustomerColor(Color.parseColor("#ED0705"));
            barRender.addDataSet(yData, "雨量");
            barRender.setValueRangeAdjuster(barRender.new DefaultValueRangeAdjuster());
            barRender.render();
            setMarkerView(dataListTemp);
        }
        else if("日照时数".equals(name)){
            for(int i = 0; i< dataListTemp.size(); i++){
                // The parsed value is divided by 60, so a stored 90 is drawn as 1.5.
                yData.add(Float.parseFloat(""+dataListTemp.get(i).getSunHours())/60);
            }
            BarChartRender barRender = new BarChartRender(barChart);
            barRender.setXData(xData);
            barRender.setCustomerColor(Color.parseColor("#ED0705"));
            barRender.addDataSet(yData, "日照时数");
            barRender.setValueRangeAdjuster(barRender.new DefaultValueRangeAdjuster());
            barRender.render();
            setMarkerView(dataListTemp);
        }
        else if("蒸发量".equals(name)){
            for(int i = 0; i< dataListTemp.size(); i++){
                yData.add(Float.parseFloat(""+dataListTemp.get(i).getEvaporation()));
            }
            BarChartRender barRender = new BarChartRender(barChart);
            barRender.setXData(xData);
            barRender.setCustomerColor(Color.parseColor("#ED0705"));
            barRender.addDataSet(yData, "蒸发量");
            barRender.setValueRangeAdjuster(barRender.new DefaultValueRangeAdjuster());
            barRender.render();
            setMarkerView(dataListTemp);
        }
        return view;
    }

    /**
     * All three inputs go into the argument bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static FarmDetailBarChartFragment newInstance(String unit, String name, LivePeriodData trafficPeriodData){
        FarmDetailBarChartFragment farmDetailBarChartFragment = new FarmDetailBarChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LIVEPERIODDATA, trafficPeriodData);
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME, name);
        farmDetailBarChartFragment.setArguments(bundle);
        return farmDetailBarChartFragment;
    }
    /**
     * The x value is cast to int and used directly as an index into dataList, so the list passed
     * in must be in the same order as the bars; here it is the reversed list.
     */
    public void setMarkerView(final List<FarmData> dataList){
        LineChartMarkView mv = new LineChartMarkView(getActivity(), new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String datetime = dataList.get((int)value).getDatetime();
                // Parsing and reformatting to yyyy-MM-dd leaves only the date in the marker,
                // without the hour shown on the axis.
                String temp = DateUtils.format(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss"),"yyyy-MM-dd");
                return temp;
            }
        }, name, unit);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
    }
}
