/*
 * Fragment that draws one element series, given up front as x labels and y values, into a single
 * line chart through LineChartRender, with the time range and unit shown above the chart. The
 * constructors only store their inputs, and the drawing happens in initView. Subclasses can adjust
 * the renderer through setRenderOptions just before render runs.
 */
package com.fensarel.nwapp_hd.live.traffic.detail;

import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.util.DateUtils;

import java.util.List;

public class BaseLineChartFragment extends BaseFragment {

    protected LineChart lineChart;
    private List<String> xDataList;
    private List<Float> yDataList;
    private ElementUnit elementUnit;
    private List<Integer> iconList;
    private String startTime;
    private String endTime;

    public BaseLineChartFragment(String eleType, List<String> xDataList, List<Float> yDataList, String startTime, String endTime) {
        this.elementUnit = ElementUnit.getByElement(eleType);
        this.startTime = startTime;
        this.endTime = endTime;
        this.xDataList = xDataList;
        this.yDataList = yDataList;
    }

    /**
     * Adds per-point icons. With the other constructor iconList stays null, and addDataSet
     * receives that null.
     */
    public BaseLineChartFragment(String eleType, List<String> xDataList, List<Float> yDataList, List<Integer> iconList, String startTime, String endTime) {
        this(eleType, xDataList, yDataList, startTime, endTime);
        this.iconList = iconList;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvStartTime = (TextView) $(R.id.tv_start_time);
        tvStartTime.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tvEndTime = (TextView) $(R.id.tv_end_time);
        tvEndTime.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView tv_unit = (TextView) $(R.id.tv_unit);
        tv_unit.setText(elementUnit.getUnit());
        lineChart = (LineChart) $(R.id.chart_element);
        // The data set is labelled with the element's name from ElementUnit, so the legend text
        // follows eleType.
        LineChartRender lineChartRender = new LineChartRender(lineChart)
                .setXData(xDataList)
                .addDataSet(yDataList, iconList, elementUnit.getName());
        setRenderOptions(lineChartRender);
        lineChartRender.render();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_element;
    }

    /**
     * Empty hook, called after the data set is added and before render, where subclasses can
     * change renderer options.
     */
    public void setRenderOptions(LineChartRender renderOptions) {

    }
}
