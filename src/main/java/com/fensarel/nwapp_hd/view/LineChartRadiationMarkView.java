/*
 * Shows a pop-up marker on a line chart with the y value of each of up to five data sets at the
 * touched x, plus a formatted x label. The constructor binds the text views once. Each highlight
 * calls refreshContent to fill them, the base class then sizes the view, and getOffset centers it
 * above the point.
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
 * 折线图 辐射数据 标记视图
 */
public class LineChartRadiationMarkView extends MarkerView {

    private static final String TAG = "LineChartRadiationMarkView";

    /**
     * Data set i fills the i-th text view after tvDate; sets past index 4 are not shown, and views
     * for absent sets keep their earlier text.
     */
    private TextView tvDate, tv10cm, tv20cm, tv30cm, tv40cm, tv50cm;

    private IAxisValueFormatter xAxisValueFormatter;

    public LineChartRadiationMarkView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.line_chart_radiation_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvDate = findViewById(R.id.tv_date);
        tv10cm = findViewById(R.id.tv_10cm);
        tv20cm = findViewById(R.id.tv_20cm);
        tv30cm = findViewById(R.id.tv_30cm);
        tv40cm = findViewById(R.id.tv_40cm);
        tv50cm = findViewById(R.id.tv_50cm);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Chart chart = getChartView();
        if (chart instanceof LineChart) {
            LineChart lineChart = (LineChart) chart;
            List<ILineDataSet> dataSets = lineChart.getLineData().getDataSets();
            for (int i = 0; i < dataSets.size(); i++) {
                LineDataSet dataSet = (LineDataSet) dataSets.get(i);
                // Text reads as label, full-width colon, value: a set labelled A with y 12.5 at x
                // 2 gives A：12.5, taken from element 2 of its values.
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
            }
            tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));

        }
        // Called last so the base class measures and lays out the marker with the updated lines.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division rounds the half width down, so a 201-pixel-wide marker shifts left by
        // 100 and up by its full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
