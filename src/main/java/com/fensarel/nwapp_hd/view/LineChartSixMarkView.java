/*
 * Shows a pop-up marker on a line chart with the y value of each of up to seven data sets at the
 * touched x, plus a formatted x label. It also writes the set count, each set's value count and
 * the x to the debug log. The constructor binds the text views once. Each highlight calls
 * refreshContent to fill them before the base class sizes the view, and getOffset centers it above
 * the point.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.fensarel.nwapp_hd.R;

import java.util.List;

/**
 * 折线图 最多七组数据 标记视图
 */
public class LineChartSixMarkView extends MarkerView {

    private static final String TAG = "LineChartSixMarkView";

    /**
     * Seven value views map to data set indexes 0 through 6; an eighth set has no view.
     */
    private TextView tvDate, tv10cm, tv20cm, tv30cm, tv40cm, tv50cm, tv60cm, tv80cm;

    private IAxisValueFormatter xAxisValueFormatter;

    public LineChartSixMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.line_chart_six_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvDate = findViewById(R.id.tv_date);
        tv10cm = findViewById(R.id.tv_10cm);
        tv20cm = findViewById(R.id.tv_20cm);
        tv30cm = findViewById(R.id.tv_30cm);
        tv40cm = findViewById(R.id.tv_40cm);
        tv50cm = findViewById(R.id.tv_50cm);
        tv60cm = findViewById(R.id.tv_60cm);
        tv80cm = findViewById(R.id.tv_80cm);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
            Log.d(TAG, "dataSetList.size: " + dataSets.size());
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                Log.d(TAG, "values.size: " + dataSet.getValues().size());
                Log.d(TAG, "x: " + e.getX());
                // A set whose values list is null, or whose element at the x index is null, is
                // skipped, and its view keeps the text from the last highlight.
                if (dataSet.getValues() != null) {
                    List<Entry> values = dataSet.getValues();
                    // The x is truncated to an int and used as a position in the list, so values
                    // must be stored in x order starting at 0.
                    if (values.get((int) e.getX()) != null) {
                        float strCo = values.get((int) e.getX()).getY();
                        if (i == 0) {
                            tv10cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 1) {
                            tv20cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 2) {
                            tv30cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 3) {
                            tv40cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 4) {
                            tv50cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 5) {
                            tv60cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                        if (i == 6) {
                            tv80cm.setText(dataSet.getLabel() + "：" + strCo);
                        }
                    }
                }
            }
            // The formatter gets a null axis, so it has to work from the x value alone.
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));

        }
        // Must follow the text updates: the base class measures and lays out the marker, so its
        // size matches the new lines.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Width 200 and height 80 give an offset of (-100, -80), putting the marker's bottom
        // center on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
