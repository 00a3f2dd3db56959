/*
 * Shows the rainfall readings of one station over an hourly time window as a bar chart: the
 * station comes from a StPptnR intent extra, the window starts as the last day, and each search
 * re-fetches precipitation data for the window in the two time fields. Readings are sorted by
 * their time string before drawing, so the bar index, its axis label and its tap marker all point
 * at the same reading. Time editing and search checks work the same way as in the flow and
 * water-level screen, through the dialog helper and onClick. initView fills the view fields that
 * initData and setListener then use.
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
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.live.traffic.detail.BarChartRender;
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

public class WaterWarnStpptnrDetailActivity extends BaseToolBarActivity {

    private final static String TAG = "WaterWarnDetailActivity";
    private TextView tvSid;
    private EditText etStartTime, etEndTime;
    private Button btnSearch;
    private String sid, endTime, startTime,name;
    private BarChart barChart;
    private LimitLine limitLine;
    private YAxis rightYaxis, leftYAxis;
    private Legend legend;
    private XAxis xAxis;
    private LoadingView loadingView;

    public WaterWarnStpptnrDetailActivity() {
        super(R.layout.activity_water_warn_stppnr_detail, R.string.title_activity_water_warn_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            // The model is read from the "WaterWarn" extra, and its station code and name become
            // sid and name.
            StPptnR model = (StPptnR) bundle.getSerializable("WaterWarn");
            sid = model.getStcd();
            name = model.getStnm();
            // Formatting now with an hour-only pattern drops minutes and seconds, so the window
            // ends on the current whole hour and starts exactly one day earlier.
            String nowTime = DateUtils.formatNow("yyyy-MM-dd HH");

            long endTime = DateUtils.parseLongDate(nowTime, "yyyy-MM-dd HH");
            this.endTime = nowTime;

            //近一天的数据
            long startTime = DateUtils.addDays(endTime, -1);
            this.startTime = DateUtils.format(startTime, "yyyy-MM-dd HH");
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
        barChart = (BarChart) findViewById(R.id.bar_chart);
    }

    @Override
    protected void initData() {
        super.initData();

        // The loading view is created before requestData, which shows it straight away.
        loadingView = new LoadingView(this);

        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name+"  站号:"+sid);
        setSubtitle("站名:" + name);
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The query reads the text fields, not the startTime and endTime fields, so times picked
        // in the dialog take effect; appending ":00:00" turns the hour text into a full time of
        // day.
        loadingView.showLoading();

        String startTime = etStartTime.getText().toString() + ":00:00";
        String endTime = etEndTime.getText().toString() + ":00:00";

        // onSuccess draws nothing for a null or empty list, and the loading view is dismissed in
        // onComplete rather than in onSuccess, so the empty branch needs no dismiss of its own.
        Services.getMonitorService().getPrecipitationByStartAndEnd(sid, startTime, endTime).enqueue(new DefaultCallBack<List<StPptnR>>() {
            @Override
            protected void onSuccess(List<StPptnR> data) {

                if (null != data && data.size() > 0) {
                    Collections.sort(data, new Comparator<StPptnR>() {

                        @Override

                        public int compare(StPptnR lhs,
                                StPptnR rhs) {
                            // Times are compared as strings; with the fixed "yyyy-MM-dd HH:mm:ss"
                            // layout used below, text order is time order, so list position i
                            // becomes bar index i.
                            int result =  lhs.getTm().compareTo(rhs.getTm());
                            return result;
                        }
                    });

                    // 提取横轴时间标签
                    List<String> xDatas = new ArrayList<>();
                    for (int j = 0;j<data.size();j++){
                        // Each time string is parsed with the full pattern and shown as day and
                        // hour for the x labels.
                        xDatas.add(DateUtils.reformat(data.get(j).getTm(),"yyyy-MM-dd HH:mm:ss","dd日HH时"));
                    }

                    List<Float> barData = new ArrayList<>();
                    for (int i = 0;i<data.size();i++){
                        // Each rainfall value goes through its string form into a float, one bar
                        // per sorted reading.
                        barData.add(Float.parseFloat(""+data.get(i).getDrp()));
                    }
                    BarChartRender barChartRender = new BarChartRender(barChart);
                    barChartRender.setXData(xDatas);
                    barChartRender.setCustomerColor(Color.GREEN);
                    barChartRender.addDataSet(barData,"雨量");
                    // The adjuster is an inner class of the renderer, so it is created through
                    // that renderer instance.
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
                    Log.d(TAG,"etEndTime: "+DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                }
            });

        } else if (id == R.id.et_starttime) {
            showTimeDialog(etStartTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long millisecond) {
                    etStartTime.setText(DateUtils.format(millisecond, "yyyy-MM-dd HH"));
                    Log.d(TAG,"etStartTime: "+DateUtils.format(millisecond, "yyyy-MM-dd HH"));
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
     * @param curTime 传入当前的时间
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


    public void setBarMarkerView(final List<StPptnR> dataList) {
        // set the marker to the chart
        IAxisValueFormatter xAxisValueFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is cut to an int and used as an index into the sorted list, and the
                // marker shows that reading's raw time string, not the day-and-hour label on the
                // axis.
                return dataList.get((int) value).getTm();
            }
        };
        LineChartMarkView mv = new LineChartMarkView(this, xAxisValueFormatter, "雨量", "mm");
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
    }

}
