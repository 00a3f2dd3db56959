package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.fensarel.nwapp_hd.R;

/**
 * 自定义标记视图（当用户触摸图表上的点时，显示该视图）: the x label of the touched point and
 * "name:value unit", for line and bar charts.
 */
public class LineChartMarkView extends MarkerView {

    private IAxisValueFormatter xAxisValueFormatter;
    private TextView tvDate;
    private TextView tvValue;
    private String name;
    private String unit;
    // -1: the value is shown as it is; otherwise with this many decimal places.
    private int decimals = -1;

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit) {
        super(context, R.layout.line_chart_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.name = name;
        this.unit = unit;
        tvDate = findViewById(R.id.tv_date);
        tvValue = findViewById(R.id.tv_value);
    }

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit, int decimals) {
        this(context, xAxisValueFormatter, name, unit);
        this.decimals = decimals;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        String value = decimals >= 0 ? String.format("%." + decimals + "f", e.getY()) : String.valueOf(e.getY());
        tvValue.setText(name + ":" + value + unit);
        // The superclass measures the marker, so it runs after the texts are set.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred horizontally, above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
