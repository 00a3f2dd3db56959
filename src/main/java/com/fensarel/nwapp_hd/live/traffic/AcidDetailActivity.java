/*
 * Shows one station's PH readings for a date range as a chart fragment and an optional table.
 * initParms takes the passed ObserveData and sets a window that ends on its reading day and starts
 * thirty days earlier. initView binds the views and styles the table, and initData fills the
 * fields and sends the first query. requestData posts the two field dates to the period service;
 * when rows come back, it swaps the chart fragment in fl_container and rebuilds the table columns.
 * initData needs sid and name from initParms and the views from initView, so both must run before
 * it.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.ArData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.AcidDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class AcidDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "AtmosphereDetailActivity";

    private SmartTable<ArData> stTable;

    private Button btnSearch;
    private Button btnShowData;
    private FrameLayout flContainer;
    /**
     * Starts false, so the first btn_show_data press makes the table visible and the next one
     * hides it again.
     */
    private boolean isShowDetail;

    /**
     * Rebuilt on each query that returns rows, together with the other three columns.
     */
    private Column<Double> phColumn;

    private TextView tvAnion;

    private EditText etStartTime;
    private EditText etEndTime;

    private String startTime;
    private String endTime;
    private String sid;
    /**
     * Sent as the data type on every period query.
     */
    private String dataType = "AR";

    private FragmentManager fm;

    private LoadingView loadingView;
    private AcidDetailFragment fragment1;
    private TextView tvSid;

    private String name;
    private boolean showPm1 = true;

    public AcidDetailActivity() {
        super(R.layout.activity_acid_detail, R.string.title_activity_acid_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        // Without extras, sid, name and both dates stay null. With extras, an ObserveData must sit
        // under "observeData" and carry AR data, or the calls below throw NullPointerException.
        if(bundle!=null){
            ObserveData data  = (ObserveData) bundle.getSerializable("observeData");
            sid = data.getSid();
            name = data.getName();
            // The reading's day becomes the end date and the day thirty days before it becomes the
            // start date, which keeps the first query inside the 30-day limit that onClick checks.
            long time = DateUtils.parseLongDate(data.getArData().getDatetime(), "yyyy-MM-dd HH:mm");
            endTime = DateUtils.format(time, "yyyy-MM-dd");
            startTime = DateUtils.format( DateUtils.addDays(time, -30), "yyyy-MM-dd");
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText)findViewById(R.id.et_starttime);
        etEndTime = (EditText)findViewById(R.id.et_endtime);
        btnSearch = (Button)findViewById(R.id.btn_search);
        btnShowData = (Button)findViewById(R.id.btn_show_data);
        flContainer = (FrameLayout)findViewById(R.id.fl_container);
        tvAnion = (TextView)findViewById(R.id.tv_anion);
        stTable = (SmartTable) findViewById(R.id.st_table);
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:"+name+"  站号:"+sid);

        // The first query runs with the default window, before the user touches either field.
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // Both field dates get midnight appended, so the query runs from the start day's midnight
        // to the end day's midnight, and readings later on the end day are past the end time sent.
        // The loading view shown above is dismissed in the callback's onComplete.
        String startTimeStr = etStartTime.getText().toString()+" 00:00:00";
        String endTimeStr = etEndTime.getText().toString()+" 00:00:00";
        long startDate = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH:mm:ss");
        startDate = DateUtils.addHours(startDate, 0);
        startTimeStr = DateUtils.format(startDate, "yyyy-MM-dd HH:mm:ss");
        long endDate = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH:mm:ss");
        endTimeStr = DateUtils.format(DateUtils.addHours(endDate, 0), "yyyy-MM-dd HH:mm:ss");

        // The old fragment is removed in the same transaction that adds the new one in onSuccess,
        // when rows exist. An empty or failed query keeps the previous chart and table.
        fm = getSupportFragmentManager();
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startTimeStr, endTimeStr)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data ) {

                        List<ArData> arDataList = data.getArDataList();

                        Log.d(TAG,  "onSuccess: "+(arDataList == null ? 0 : arDataList.size()));
                        if(arDataList!=null && arDataList.size()>0){

                            FragmentTransaction transaction = fm.beginTransaction();
                            if (fragment1 != null) {
                                transaction.remove(fragment1);
                            }
                            // The new fragment gets the "PH" key, its label and the whole
                            // response.
                            fragment1 = new AcidDetailFragment().newInstance("PH","PH值",data);
                            // commitAllowingStateLoss lets the transaction go through even if the
                            // response arrives after the activity saved its state, where a plain
                            // commit would throw IllegalStateException. In that case the change
                            // can be lost on restore.
                            transaction.add(R.id.fl_container, fragment1).commitAllowingStateLoss();

                            // Each column's second argument names the ArData field it reads. The
                            // station and time columns are fixed, so they stay in place during
                            // horizontal scrolling.
                            Column<String> sidColumn = new Column<>("站号", "sid");
                            sidColumn.setFixed(true);

                            Column<String> sidNameColumn = new Column<>("站名", "sidName");
                            // The cell value is ignored, and every row shows the name taken from
                            // the intent.
                            sidNameColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String t) {
                                    return name;
                                }
                            });

                            Column<String> timeColumn = new Column<>("观测时间", "datetime");
                            timeColumn.setFixed(true);

                            phColumn = new Column<>("PH值", "phrain");
                            phColumn.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double t) {
                                    // Values of 99999 or more print "-", and others print as the
                                    // Double's string, so 5.6 shows "5.6". A null cell would throw
                                    // when unboxed for the comparison.
                                    return t >= 99999 ? "-" : "" + t;
                                }
                            });

                            // The empty title is not drawn anyway, since configTable hides the
                            // table title.
                            TableData<ArData> tableData = new TableData<>("", arDataList, sidColumn, sidNameColumn,timeColumn,phColumn);
                            stTable.setTableData(tableData);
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
        btnShowData.setOnClickListener(this);
        tvAnion.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_search ://查询
                String startTimeStr = etStartTime.getText().toString();
                String endTimeStr = etEndTime.getText().toString();
                int days = DateUtils.calcDaysInterval(DateUtils.parseDate(startTimeStr+" 00:00:00", "yyyy-MM-dd HH:mm:ss"),DateUtils.parseDate(endTimeStr+" 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                // Plain string comparison works because the fields hold zero-padded yyyy-MM-dd
                // text, which sorts in date order. Equal dates fail, so the range must span at
                // least one day and at most 30.
                if(endTimeStr.compareTo(startTimeStr)>0) {
                    if (days <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                }else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;

            case R.id.btn_show_data ://显示数据表格
                if(!isShowDetail){
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                }else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;

            case R.id.et_starttime:
                // The dialog opens on the field's current text and writes the confirmed string
                // straight back; the range is only checked when search is pressed.
                showTimeDialog(String.valueOf(etStartTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        etStartTime.setText(dateTime);
                    }
                });
                break;

            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        etEndTime.setText(dateTime);
                    }
                });
                break;
        }
    }

    /**
     * The initial value travels in the "dateTime" argument, and both date fields share the
     * "editTimeDialog" tag.
     */
    public void showTimeDialog(String time, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog fragment = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", time);
        fragment.setArguments(bundle);
        fragment.setConfirmListener(listener);
        fragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 配置表格
     */
    private void configTable(SmartTable stTable) {

        stTable.setZoom(true, 1, 1);

        // These settings go on the table's config before any data arrives, so each later
        // setTableData draws with them.
        TableConfig config = stTable.getConfig();
        //设置列表行列序列
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        //设置头部文字样式
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        //设置内容文字样式
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        //不显示标题
        config.setShowTableTitle(false);
        //设置头部上下内边距
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        //头部背景设置
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
