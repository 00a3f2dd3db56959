/*
 * Shows the sunshine-hours history of one observation station as a chart fragment and a table the
 * user can show or hide. The station id, the station name and a default 30-day window come from
 * the ObserveData in the launching intent. initData fills the fields and starts the first request.
 * requestData turns the two date fields into full timestamps and queries TileService for "SSD"
 * data. When the result is non-empty it swaps in a new SunlightDetailFragment and rebuilds the
 * SmartTable columns. The date fields are edited through ForecastTimeDialog, and the search button
 * re-queries only for a forward range of at most 30 days.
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
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.bean.observestation.SsdData;
import com.fensarel.nwapp_hd.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.SunlightDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class SunlightDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "SunlightDetailActivity";
    public SunlightDetailActivity() {
        super(R.layout.activity_sunlight_detail, R.string.title_activity_sunlight_detail);
    }
    private TextView tvSid;
    private TextView tvAnion;
    private EditText etEndTime;
    private EditText etStartTime;
    private Button btnSearch;
    private String sid;
    private String name;
    /**
     * Sent as the data-type argument of getPeriodTimeData on every request; nothing in this class
     * changes it.
     */
    private String dataType = "SSD";
    private String startTime;
    private String endTime;

    //表格相关
    private Button btnShowData;
    /**
     * Tracks whether stTable is currently shown; it starts false, so the first press of
     * btnShowData makes the table visible.
     */
    private boolean isShowDetail;
    private SmartTable<SsdData> stTable;
    //图形
    private FrameLayout flContainer;
    private FragmentManager fm;
    /**
     * Holds the chart fragment currently in flContainer, so the next successful request can remove
     * it before adding a replacement.
     */
    private SunlightDetailFragment fragment1;


    private Column<Double> sunHoursColumn;
    private LoadingView loadingView;


    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Without extras, sid, name and both times stay null, and the first request is sent with
        // them unset.
        Bundle bd = intent.getExtras();
        if (bd != null){
            ObserveData observeData = (ObserveData) bd.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            // The window ends on the calendar day of the latest sunshine reading; the clock time
            // is dropped when it is reformatted as "yyyy-MM-dd".
            long stamp = DateUtils.parseLongDate(observeData.getSsdData().getDatetime(), "yyyy-MM-dd HH:mm");
            endTime =  DateUtils.format(stamp, "yyyy-MM-dd");
            // Subtracting 30 days from the same timestamp gives a default span of exactly 30 days,
            // which matches the limit the search button enforces.
            startTime  = DateUtils.format(DateUtils.addDays(stamp, -30), "yyyy-MM-dd");
            Log.d(TAG, "站名: "+sid);
            Log.d(TAG, "站号: "+name);
            Log.d(TAG, "开始时间: "+startTime);
            Log.d(TAG, "结束时间: "+endTime);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowData = (Button) findViewById(R.id.btn_show_data);
        flContainer = (FrameLayout) findViewById(R.id.fl_container);
        tvAnion = (TextView) findViewById(R.id.tv_anion);

        stTable = findViewById(R.id.st_table);
        configTable(stTable);

    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view must exist before requestData runs, because requestData calls
        // showLoading on it first.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name);
        requestData();

    }

    private void requestData() {
        loadingView.showLoading();
        // The date fields hold only "yyyy-MM-dd", so midnight is appended before parsing; the end
        // day itself is therefore the upper bound at 00:00:00.
        String start = etStartTime.getText().toString() + " 00:00:00";
        String end = etEndTime.getText().toString() + " 00:00:00";
        long startDate = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm:ss");
        // Adding zero hours and formatting again gives the "yyyy-MM-dd HH:mm:ss" string the
        // service call receives.
        String startStr = DateUtils.format(DateUtils.addHours(startDate, 0), "yyyy-MM-dd HH:mm:ss");
        long endDate = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm:ss");
        String endStr = DateUtils.format(DateUtils.addHours(endDate, 0), "yyyy-MM-dd HH:mm:ss");

        fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The removal is only queued in this transaction; it takes effect with the add in
        // onSuccess, so the old chart stays visible until new data arrives.
        if (fragment1!=null) {//清除缓存的数据
            fragmentTransaction.remove(fragment1);
        }
        //图形化数据

        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startStr, endStr)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        List<SsdData> listData = data.getSsdDataList();
                        Log.d(TAG, "onSuccess: "+(listData == null ? 0 : listData.size()));
                        // An empty or null list leaves the existing chart and table unchanged.
                        if(listData != null && listData.size()>0){
                            new SunlightDetailFragment();
                            fragment1= SunlightDetailFragment.newInstance(" 小时","日照时数",data);
                            // commitAllowingStateLoss does not throw if the response arrives after
                            // the activity has saved its state.
                            fragmentTransaction.add(R.id.fl_container, fragment1).commitAllowingStateLoss();

                            Column<String> sidColumn = new Column<>("站号", "sid");
                            sidColumn.setFixed(true);
                            Column<String> sidNameColumn = new Column<>("站名", "sidName");
                            // This formatter ignores the cell's own value, so every row shows the
                            // station name passed in the intent.
                            sidNameColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    return name;
                                }
                            });
                            Column<String> datetimeColumn = new Column<>("观测时间", "datetime");
                            // The id and time columns are fixed, so they stay in view while the
                            // table is scrolled sideways.
                            datetimeColumn.setFixed(true);
                            sunHoursColumn = new Column<>("日照时数", "rz");
                            sunHoursColumn.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    // Values of 99999 or more are shown as "-", while a value such
                                    // as 7.5 is shown as "7.5".
                                    if (aDouble >= 99999) {
                                        return "-";
                                    }
                                    return aDouble+"";
                                }
                            });

                            // The columns are created again on each success, so every search
                            // replaces the previous table completely.
                            TableData<SsdData> tableData = new TableData<>("", listData, sidColumn,sidNameColumn, datetimeColumn, sunHoursColumn);
                            stTable.setTableData(tableData);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Closes the loading view that requestData opened.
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
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.et_starttime://开始时间
                showTimeDialog(etStartTime.getText()+"", new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                        etStartTime.setText(dateTime);
                    }
                });
                break;
            case R.id.et_endtime://结束时间
                showTimeDialog(etEndTime.getText()+"", new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String dateTime) {
                    etEndTime.setText(dateTime);
                    }
                });
                break;
            case R.id.btn_search://搜索
                    String start = etStartTime.getText().toString();
                    String end = etEndTime.getText().toString();
                    // The day count is taken from the same midnight timestamps that requestData
                    // builds.
                    int interval = DateUtils.calcDaysInterval(DateUtils.parseDate(start+" 00:00:00", "yyyy-MM-dd HH:mm:ss"),
                            DateUtils.parseDate(end+" 00:00:00", "yyyy-MM-dd HH:mm:ss"));
                    // Plain string comparison orders the dates correctly because the zero-padded
                    // "yyyy-MM-dd" form sorts the same way as time. Equal dates are rejected.
                    if (end.compareTo(start) > 0){
                        // A span of 30 days is accepted and 31 days is rejected, the same size as
                        // the default window.
                        if (interval <= 30){
                            requestData();
                        }else {
                            showToast("查询时间间隔不能超过30天!");
                        }

                    }else{
                        showToast("结束时间必须比开始时间大!");
                    }
                break;
            case R.id.btn_show_data:
                if (!isShowDetail){
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                }else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            default:
                break;
        }
    }

    //forecast time dialog
    public void showTimeDialog(String data, ForecastTimeDialog.OnConfirmListener confirmListener) {
        ForecastTimeDialog dialogFragment = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        // The dialog receives the field's current text under "dateTime", and the confirm listener
        // writes the chosen value back into the same field.
        bundle.putString("dateTime", data);
        dialogFragment.setArguments(bundle);
        dialogFragment.setConfirmListener(confirmListener);
        dialogFragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void configTable(SmartTable table) {
        // Row and column sequence headers and the table title are hidden, so only the column
        // headers and cells are drawn.
        table.setZoom(true, 1f,1);
        TableConfig config = table.getConfig();
            // 设置列和行的名字是否显示
            config.setShowXSequence(false);
            config.setShowYSequence(false);
            // 设置列标题和正文的字体风格
            config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
            config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
            config.setShowTableTitle(false);
            // The 16 dp padding is converted to pixels for this screen's density before it is
            // passed to the table config.
            config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this,16));
            config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
        }
}
