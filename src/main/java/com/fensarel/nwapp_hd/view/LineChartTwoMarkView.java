/*
 * Shows a pop-up marker on a line chart listing the y values of the first two data sets at the
 * touched x, with the x label from the given formatter. refreshContent fills the views, then the
 * base class sizes the view, and getOffset centers it above the point.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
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
 * 折线图 两组数据 标记视图
 */
public class LineChartTwoMarkView extends MarkerView {

    private static final String TAG = "LineChartTwoMarkView";

    private TextView tvDate, tv10cm, tv20cm;

    private IAxisValueFormatter xAxisValueFormatter;

    public LineChartTwoMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.line_chart_two_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvDate = findViewById(R.id.tv_date);
        tv10cm = findViewById(R.id.tv_10cm);
        tv20cm = findViewById(R.id.tv_20cm);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                // The x, cast to int, indexes the values list directly, and every data set is
                // read, including any past the second that has no view to show it in.
                float strCo = dataSet.getValues().get((int) e.getX()).getY();
                if (i == 0) {
                    tv10cm.setText(dataSet.getLabel() + "：" + strCo);
                }
                if (i == 1) {
                    tv20cm.setText(dataSet.getLabel() + "：" + strCo);
                }
            }
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));

        }
        // Comes after the text updates so the measured size fits the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // A negative x of half the width and a negative y of the full height put the marker's
        // bottom center on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
