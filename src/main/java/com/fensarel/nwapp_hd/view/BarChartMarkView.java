/*
 * Marker popup that a bar chart shows above a touched entry. On each touch it fills three text
 * views: the x label from the axis formatter, the entry's y value with its name and unit, and a
 * second value taken from a string list at the entry's x position.
 */
package com.fensarel.nwapp_hd.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.fensarel.nwapp_hd.R;

import java.util.List;

/**
 * 自定义标记视图（当用户触摸图表上的点时，显示该视图）
 */
public class BarChartMarkView extends MarkerView {

	private static final String TAG = "LineChartMarkView";
	private IAxisValueFormatter xAxisValueFormatter;

	private TextView tvPhValue;

	private TextView tvDate;
	private TextView tvPreValue;
	private String name;
	private String unit;
	private List<String> list;
	private String nameOther;
	private String unitOther;

	public BarChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit, List<String> list, String nameOther, String unitOther) {
		super(context, R.layout.bar_chart_marker_view);
		//x轴标签
		this.xAxisValueFormatter = xAxisValueFormatter;
		this.name = name;
		this.unit = unit;
		this.nameOther = nameOther;
		this.unitOther = unitOther;

		this.list = list;

		tvDate = (TextView) findViewById(R.id.tv_date);
		tvPhValue = (TextView) findViewById(R.id.tv_ph_value);
		tvPreValue = (TextView) findViewById(R.id.tv_pre_value);

	}



	/**
	 * The formatter is called with a null axis, so it has to work without one.
	 */
	@Override
	public void refreshContent(Entry e, Highlight highlight) {

		//根据x值取坐标轴标签
		String dataStr = xAxisValueFormatter.getFormattedValue(e.getX(), null);

		tvDate.setText(dataStr);
		String dataString = String.format(getContext().getString(R.string.vis_text_traffic), e.getY());

		tvPhValue.setText(name + ":" +dataString + unit);
		// The x value is truncated to an int index, so x 3.0 reads list.get(3). The list needs an
		// element for every x the chart can highlight.
		tvPreValue.setText(nameOther + ":" +list.get((int)e.getX()) + unitOther);
		super.refreshContent(e, highlight);
	}

	@Override
	public MPPointF getOffset() {
		// Shifts the marker left by half its width and up by its full height, so it sits centred
		// directly above the touched point.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}
}
