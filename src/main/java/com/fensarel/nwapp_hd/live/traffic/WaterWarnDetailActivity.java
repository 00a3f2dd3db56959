/*
 * Shows the readings of one station over an hourly time window: the station and its alert and
 * guarantee levels come from a WaterWarn intent extra, period data is fetched, and flow is drawn
 * as a line chart and water level as a bar chart, each with a tap marker. The window starts as the
 * last day, is edited through a time dialog on either field, and is re-queried by the search
 * button after its order and span are checked. initView fills the view fields that initData and
 * setListener then use. The helpers from initChart down style a LineChart directly and share the
 * xAxis, axis and legend fields.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.StRiverREntity;
import com.fensarel.nwapp_hd.bean.live.WaterWarn;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_hd.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.view.LineChartMarkView;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterWarnDetailActivity extends BaseToolBarActivity {

    private final static String TAG = "WaterWarnDetailActivity";
    private TextView tvSid;
    private EditText etStartTime, etEndTime;
    private Button btnSearch;
    private String sid, endTime, startTime, name;
    private LineChart lineChart;
    private BarChart barChart;
    private LimitLine limitLine;
    private YAxis rightYaxis, leftYAxis;
    private Legend legend;
    private XAxis xAxis;
    private LoadingView loadingView;

    /**
     * Boxed levels default to 0 so they stay non-null when the model carries no alert or guarantee
     * level.
     */
    private Double water_potential = 0d, guarantee_level = 0d;

    public WaterWarnDetailActivity() {
        super(R.layout.activity_water_warn_detail, R.string.title_activity_water_warn_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            WaterWarn model = (WaterWarn) bundle.getSerializable("WaterWarn");
            sid = model.getSid();
            name = model.getName();

            // Formatting now with an hour-only pattern drops minutes and seconds, so the window
            // ends on the current whole hour and starts exactly one day earlier.
            String nowTime = DateUtils.formatNow("yyyy-MM-dd HH");

            long endTime = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH");
            this.endTime = nowTime;

            //近一天的数据
            long startTime = DateUtils.addDays(endTime, -1);
            this.startTime = DateUtils.format(startTime, "yyyy-MM-dd HH");

            // Each level is copied only when present, keeping the 0 default otherwise.
            if (model.getAlert_level() != null) {
                water_potential = model.getAlert_level();
            }
            if (model.getGuarantee_level() != null) {
                guarantee_level = model.getGuarantee_level();
            }
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + this.startTime);
            Log.d(TAG, "结束时间: " + this.endTime);

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        barChart = (BarChart) findViewById(R.id.bar_chart);
    }

    @Override
    protected void initData() {
        super.initData();

        // The loading view is created here rather than in initView because requestData, called
        // below, shows it straight away.
        loadingView = new LoadingView(this);

        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        setSubtitle("站名:" + name);
        // The first query runs with the one-day window just written into the two text fields.
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The query reads the text fields, not the startTime and endTime fields, so times picked
        // in the dialog take effect; appending ":00:00" turns the hour-resolution text into a full
        // time of day.
        loadingView.showLoading();

        String startTime = etStartTime.getText().toString() + ":00:00";
        String endTime = etEndTime.getText().toString() + ":00:00";

        // onSuccess draws nothing for a null or empty list, and the loading view is dismissed in
        // onComplete rather than in onSuccess, so the empty branch needs no dismiss of its own.
        Services.getMonitorService().getPeriodData(sid, startTime, endTime).enqueue(new DefaultCallBack<List<StRiverREntity>>() {
            @Override
            protected void onSuccess(List<StRiverREntity> data) {

                if (null != data && data.size() > 0) {
                    // Sorting by ascending timestamp makes list position i the chart's x index i,
                    // which the axis labels, both data sets and both marker formatters rely on.
                    Collections.sort(data, new Comparator<StRiverREntity>() {

                        @Override

                        public int compare(StRiverREntity lhs,
                                           StRiverREntity rhs) {
                            int result = Long.compare(lhs.getDatetime(), rhs.getDatetime());
                            return result;
                        }
                    });

                    // 提取横轴时间标签
                    List<String> xDatas = new ArrayList<>();
                    for (int j = 0; j < data.size(); j++) {
                        xDatas.add(DateUtils.format(data.get(j).getDatetime(), "dd日HH时"));
                    }

                    List<Float> flowData = new ArrayList<>();
                    for (StRiverREntity entiry : data) {
                        Double flow = entiry.getFlow();
                        // Flows above 99999 are plotted as 0 instead of their value, so each
                        // reading still gets one point and the x indices stay aligned with the
                        // labels and the bar chart.
                        if (flow > 99999D) {
                            flowData.add(0f);
                        } else {
                            flowData.add(Float.parseFloat("" + flow));
                        }
                    }
                    LineChartRender chartRender = new LineChartRender(lineChart);
                    chartRender.setXData(xDatas);

                    chartRender.setScale(2);
                    // The adjuster is an inner class of the renderer, so it is created through
                    // that renderer instance.
                    chartRender.setValueRangeAdjuster(chartRender.new NormalValueRangeAdjuster());
                    chartRender.addDataSet(flowData, "流量").render();
                    // The marker gets the same sorted list, so a tapped x index maps back to the
                    // reading drawn there.
                    setMarkerView(data);

                    List<Float> barData = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        // Water level goes through its string form into a float, one bar per
                        // sorted reading, with no threshold filter.
                        barData.add(Float.parseFloat("" + data.get(i).getWaterLevel()));
                    }
                    BarChartRender barChartRender = new BarChartRender(barChart);
                    barChartRender.setXData(xDatas);
                    barChartRender.setCustomerColor(Color.GREEN);
                    barChartRender.addDataSet(barData, "水位");
                    barChartRender.setValueRangeAdjuster(barChartRender.new DefaultValueRangeAdjuster());
                    barChartRender.render();
                    setBarMarkerView(data);

                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    /**
     * Clicks on either time field open the dialog, and the search button validates the window
     * before querying again.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.et_endtime) {
            // The dialog is seeded with the field's current hour, and the confirmed time is
            // written back with the hour-only pattern, so the field keeps hour resolution.
            showTimeDialog(etEndTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long millisecond) {
                    etEndTime.setText(DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                    Log.d(TAG, "etEndTime: " + DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                }
            });

        } else if (id == R.id.et_starttime) {
            showTimeDialog(etStartTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long millisecond) {
                    etStartTime.setText(DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                    Log.d(TAG, "etStartTime: " + DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                }
            });
        } else if (id == R.id.btn_search) {

            String start = etStartTime.getText().toString() + ":00:00";
            String end = etEndTime.getText().toString() + ":00:00";
            int days = DateUtils.calcDaysInterval(
                    DateUtils.parseDate(start, "yyyy-MM-dd HH:mm"),
                    DateUtils.parseDate(end, "yyyy-MM-dd HH:mm"));
            // Both strings share the same zero-padded layout, so string order matches time order,
            // and an equal start and end is rejected too.
            if (end.compareTo(start) > 0) {
                // A span of up to 30 days is allowed; anything longer only shows a toast and sends
                // no request.
                if (days <= 30) {
                    requestData();
                } else {
                    showToast("查询时间间隔不能超过30天!");
                }
            } else {
                showToast("结束时间必须比开始时间大!");
            }
        }

    }

    /**
     * 显示自动站选择时间对话框
     *
     * @param curTime  传入当前的时间
     */
    public void showTimeDialog(String curTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The current text is turned into milliseconds and passed to the dialog under the
        // "dateTime" argument key.
        long dateTime = DateUtils.parseLongDate(curTime, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void initChart(final LineChart lineChart) {
        // Only horizontal zoom and drag stay enabled; the y range is left to the axis minimum of 0
        // set below.
        lineChart.setScaleYEnabled(false);// 取消y轴的缩放
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(true);

        // enable dragging and touch
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);

        lineChart.animateY(2500);
        lineChart.animateX(1500);

        lineChart.setDescription(null);
        xAxis = lineChart.getXAxis();
        leftYAxis = lineChart.getAxisLeft();
        rightYaxis = lineChart.getAxisRight();
        xAxis.setDrawGridLines(false);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setAxisMinimum(0);
        // A granularity of 1 keeps x labels on whole indices, which matches the int cast in the
        // axis formatter of showLineChart.
        xAxis.setGranularity(1f); // 设置x间隔以1为单位

        leftYAxis.setAxisMinimum(0);
        rightYaxis.setAxisMinimum(0);

        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        // The right axis is hidden, so only the left axis, with its dashed grid, shows values.
        rightYaxis.setEnabled(false);

        // legend
        legend = lineChart.getLegend();
        // modify the position of the legend
        legend.setForm(Legend.LegendForm.LINE);
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * 设置曲线样式
     */
    private void initLineDataSet(LineDataSet set, int color, LineDataSet.Mode mode) {
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        set.setDrawCircleHole(false);
        set.setValueTextSize(10f);
        // 填充线下的区域
        set.setDrawFilled(true);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        // A null mode falls back to cubic Bézier curves.
        if (mode == null) {
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            set.setMode(mode);
        }
    }


    public void showLineChart(final List<StRiverREntity> dataList, String name, int color) {

        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int intValue = (int) value;
                // The modulo wraps the index into the list, so a label past the last reading
                // reuses an earlier one; with 24 readings, x = 25 shows the label of reading 1.
                StRiverREntity entity = dataList.get(intValue % dataList.size());
                return DateUtils.format(entity.getDatetime(), "dd日HH时");
            }
        };
        xAxis.setValueFormatter(formatter);
        List<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < dataList.size(); i++) {
            StRiverREntity s = dataList.get(i);

            // Unlike requestData, flows above 99999 are skipped here rather than set to 0, but
            // each kept entry keeps its list index as x, leaving a gap: if reading 1 of three is
            // skipped, entries sit at x = 0 and x = 2.
            if (s.getFlow() > 99999D) {
                // 不处理
            } else {
                yValues.add(new Entry(i, Float.parseFloat("" + s.getFlow())));
            }
        }

        // When every flow was skipped, no data set is built and the chart only shows its no-data
        // text.
        if (yValues.size() > 0) {
            LineDataSet lineDataSet = new LineDataSet(yValues, name);

            IValueFormatter valueFormatter = new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point values are drawn with two decimals.
                    return String.format("%1$.2f", value);
                }
            };

            lineDataSet.setValueFormatter(valueFormatter);
            initLineDataSet(lineDataSet, color, LineDataSet.Mode.CUBIC_BEZIER);
            LineData lineData = new LineData(lineDataSet);

            lineChart.setData(lineData);
            // Zoom cannot go below 5 x units on screen.
            lineChart.setVisibleXRangeMinimum(5);
        } else {
            lineChart.setNoDataText("无数据");
        }
    }


    public void setMarkerView(final List<StRiverREntity> dataList) {
        // set the marker to the chart

        IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is cut to an int and used as an index into the sorted list, giving
                // the full date and hour of that reading.
                return DateUtils.format(dataList.get((int) value).getDatetime(), "yyyy年MM月dd日HH时");
            }
        };

        LineChartMarkView mv = new LineChartMarkView(this, xAxisValueFormatter, "流量", "m³/s", 2);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);
        lineChart.invalidate();
    }


    public void setBarMarkerView(final List<StRiverREntity> dataList) {
        // set the marker to the chart
        IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Same lookup as the line marker, on the same sorted list, so bar i shows the time
                // of reading i.
                return DateUtils.format(dataList.get((int) value).getDatetime(), "yyyy年MM月dd日HH时");
            }
        };
        LineChartMarkView mv = new LineChartMarkView(this, xAxisValueFormatter, "水位", "m");
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
    }


}
