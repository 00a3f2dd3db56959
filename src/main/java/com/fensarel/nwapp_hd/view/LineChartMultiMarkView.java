/*
 * Shows a pop-up marker on a line chart that lists, for the touched x position, the y value of
 * each of up to eight data sets plus a formatted x label. The chart library calls refreshContent
 * when a point is highlighted. That method fills the text views found once in the constructor,
 * then lets the base class size the view, after which getOffset places it centered above the
 * point.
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
 * 折线图 多组数据 标记视图
 */
public class LineChartMultiMarkView extends MarkerView {

    private static final String TAG = "LineChartMarkView";

    /**
     * Text views bound in order to data sets 0 through 7; a ninth or later data set has no view
     * and is not shown.
     */
    private TextView tvDate, tv10cm, tv20cm, tv30cm, tv40cm, tv50cm, tv60cm, tv80cm, tv100cm;

    private IAxisValueFormatter xAxisValueFormatter;

    public LineChartMultiMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.line_chart_multi_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvDate = findViewById(R.id.tv_date);
        tv10cm = findViewById(R.id.tv_10cm);
        tv20cm = findViewById(R.id.tv_20cm);
        tv30cm = findViewById(R.id.tv_30cm);
        tv40cm = findViewById(R.id.tv_40cm);
        tv50cm = findViewById(R.id.tv_50cm);
        tv60cm = findViewById(R.id.tv_60cm);
        tv80cm = findViewById(R.id.tv_80cm);
        tv100cm = findViewById(R.id.tv_100cm);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                // The entry's x, cast to int, is used as a list index, so each data set must hold
                // its values with x equal to position; x of 3.7 reads element 3.
                float strCo = dataSet.getValues().get((int) e.getX()).getY();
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
                if (i == 7) {
                    tv100cm.setText(dataSet.getLabel() + "：" + strCo);
                }
            }
            // The axis argument is null, so the formatter given to the constructor must produce
            // the label from the value alone.
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));

        }
        // Runs after the texts are set so the base class measures and lays out the view with the
        // new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Half the width left and the full height up puts the marker centered above the point;
        // width 200 and height 80 give (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
