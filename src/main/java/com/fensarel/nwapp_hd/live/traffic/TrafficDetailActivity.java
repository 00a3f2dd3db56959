/*
 * Shows one traffic weather station's observations over a chosen time window, as three switchable
 * charts and an optional table. initParms reads the station record and hour type from the intent
 * and derives a default window: the 24 hours ending at the record's time plus eight hours.
 * initData copies that window into the two time fields and calls requestData. requestData turns
 * the field text back into UTC, queries TileService, and in its callback swaps in three
 * TrafficDetailFragment charts built from the same response and rebuilds the table. onClick lets
 * the user edit either time through a dialog, query again after checking the window, switch the
 * visible chart and show or hide the table.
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
import com.fensarel.nwapp_hd.bean.live.TrafficPeriodData;
import com.fensarel.nwapp_hd.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.TrafficDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

/**
 * 交通气象信息详情
 **/
public class TrafficDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "TrafficDetailActivity";

    private TextView tvSid;
    private EditText etStartTime, etEndTime;
    private Button btnSearch, btnShowData;
    private FrameLayout flContainer;
    private TextView tvWindTab, tvTempTab, tvVisTab;//切换图表tab
    /**
     * Table of the response rows; styled once in initView and given new data on each successful
     * response.
     */
    private SmartTable<TrafficPeriodEntity> stTable;
    private LoadingView loadingView;
    /**
     * Set by requestData and reused by the tab handlers in onClick, which only touch it once a
     * fragment exists, and by then requestData has run.
     */
    private FragmentManager fm;

    /**
     * The three charts share one response; each successful response replaces all three, and the
     * old ones are removed in the same transaction that adds the new ones.
     */
    private TrafficDetailFragment fragment1; //能见度图表
    private TrafficDetailFragment fragment2; //路面温度图表
    private TrafficDetailFragment fragment3; //2分钟平均风速图表

    /**
     * Rebuilt with their formatters on every successful response.
     */
    private Column<Double> visColumn; //能见度
    private Column<Double> tempColumn;//路面温度
    private Column<Double> windColumn;//2分钟平均风速

    private String sid;//站号
    private String name;//站名
    /**
     * Default window in "yyyy-MM-dd HH:mm", already shifted eight hours ahead of the record's
     * time; only used to seed the time fields, which requestData reads instead of these fields.
     */
    private String startTime;// 起始时间
    private String endTime;// 结束时间
    /**
     * Passed unchanged as the hour-type argument of the detail request; initParms overwrites the
     * empty default with the intent extra.
     */
    private String hourType = "";
    /**
     * Mirrors the table's visibility for the show-data toggle; false means the next tap shows the
     * table.
     */
    private boolean isShowDetail;

    public TrafficDetailActivity() {
        super(R.layout.activity_traffic_detail, R.string.title_traffic_detail);
    }

    @Override
    protected void initParms(Intent params) {
        super.initParms(params);
        Bundle bundle = params.getExtras();
        // Without extras the station fields stay null and hourType keeps its empty default.
        if (bundle == null) return;
        // Once extras exist, surfData is read without a null check and its datetime is parsed with
        // minute precision.
        TrafficSingleData surfData = (TrafficSingleData) bundle.getSerializable("surfData");
        hourType = (String) bundle.get("hourType");
        sid = surfData.getSid();
        name = surfData.getName();
        // The record time is moved eight hours forward and the start is one day before that, so a
        // record at 00:00 gives a window from 08:00 the previous day to 08:00.
        long time = DateUtils.parseLongDate(surfData.getDatetime(), "yyyy-MM-dd HH:mm");
        time = DateUtils.addHours(time, 8);
        endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
        startTime = DateUtils.format(DateUtils.addDays(time, -1), "yyyy-MM-dd HH:mm");
        Log.d(TAG, "站名: " + sid);
        Log.d(TAG, "站号: " + name);
        Log.d(TAG, "开始时间: " + startTime);
        Log.d(TAG, "结束时间: " + endTime);
        Log.d(TAG, "hourType: " + hourType);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid); //站号
        etStartTime = findViewById(R.id.et_starttime); //开始时间
        etEndTime = findViewById(R.id.et_endtime);//结束时间
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        flContainer = findViewById(R.id.fl_container);
        tvWindTab = findViewById(R.id.tv_wind_tab);
        tvTempTab = findViewById(R.id.tv_temp_tab);
        tvVisTab = findViewById(R.id.tv_vis_tab);
        stTable = findViewById(R.id.st_table);
        // Styling is applied before any data arrives, so tables from later responses keep it.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must exist before requestData runs, since requestData shows it at once; onComplete
        // dismisses it.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name);
        // Loads the default window as soon as the fields are filled in.
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The fields hold minute precision, so seconds are appended to match the pattern parsed
        // below.
        String queryStartTime = etStartTime.getText().toString() + ":00";
        String queryEndTime = etEndTime.getText().toString() + ":00";
        //东八区换为UTC时间
        long time1 = DateUtils.parseLongDate(queryStartTime, "yyyy-MM-dd HH:mm:ss");
        time1 = DateUtils.addHours(time1, -8);
        long time2 = DateUtils.parseLongDate(queryEndTime, "yyyy-MM-dd HH:mm:ss");
        time2 = DateUtils.addHours(time2, -8);
        // Example: a field value of 08:00 is sent as 00:00:00 on the same day.
        String startTime = DateUtils.format(time1, "yyyy-MM-dd HH:mm:ss");
        String endTime = DateUtils.format(time2, "yyyy-MM-dd HH:mm:ss");
        fm = getSupportFragmentManager();
        // Removals of the previous charts are queued here, but the transaction is committed only
        // inside onSuccess, together with the additions.
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment1 != null)
            transaction.remove(fragment1);
        if (fragment2 != null)
            transaction.remove(fragment2);
        if (fragment3 != null)
            transaction.remove(fragment3);
        // sid and hourType come from the intent, the second argument is an empty string, and both
        // times are UTC.
        RetrofitUtil.getService(TileService.class).getTrafficDetailData(sid, "", hourType, startTime, endTime).enqueue(new DefaultCallBack<TrafficPeriodData>() {
            @Override
            protected void onSuccess(TrafficPeriodData data) {
                // A null body or an empty list leaves the previous charts and table on screen.
                if (data != null) {
                    final List<TrafficPeriodEntity> liveData = data.getDataList();
                    Log.d(TAG, "onSuccess: " + (liveData == null ? null : liveData.size()));
                    if (liveData == null || liveData.size() <= 0) return; //空数据则返回
                    // All three fragments receive the whole response; only the unit and label
                    // passed to newInstance differ.
                    fragment1 = new TrafficDetailFragment().newInstance("KM", "能见度", data);
                    fragment2 = new TrafficDetailFragment().newInstance("℃", "路面温度", data);
                    fragment3 = new TrafficDetailFragment().newInstance("m/s", "2分钟平均风速", data);

                    // All three sit in the same container with the visibility chart shown and the
                    // others hidden, so the tabs switch by show and hide instead of re-creating
                    // fragments.
                    transaction.add(R.id.fl_container, fragment1)
                            .add(R.id.fl_container, fragment2)
                            .add(R.id.fl_container, fragment3);
                    // commitAllowingStateLoss does not throw if the response arrives after the
                    // activity's state was saved, unlike commit.
                    transaction.show(fragment1)
                            .hide(fragment2)
                            .hide(fragment3)
                            .commitAllowingStateLoss();
                    // Resets the tab highlight to match the visibility chart, which every new
                    // response shows first.
                    tvVisTab.setSelected(true);
                    tvTempTab.setSelected(false);
                    tvWindTab.setSelected(false);

                    // Fixed so the station column stays in view while the table scrolls sideways.
                    Column<String> sidColumn = new Column<>("站号", "sid");
                    sidColumn.setFixed(true);
                    Column<String> nameColumn = new Column<>("站名", "sidName");
                    // Ignores the cell value and shows the station name from the intent on every
                    // row.
                    nameColumn.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            return name;
                        }
                    });
                    Column<String> datetimeColumn = new Column<>("观测时间", "datetime");
                    // Rows carry UTC times; utcToBj converts them and the line break splits date
                    // and time over two lines.
                    datetimeColumn.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            long time = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                            time = DateUtils.utcToBj(time);//UTC时间转北京时间
                            return DateUtils.format(time, "yyyy-MM-dd\nHH:mm:ss");
                        }
                    });
                    visColumn = new Column<>("能见度", "visibility");
                    visColumn.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            // Values of 99999 or more show as a dash; otherwise the value is
                            // divided by 1000 before formatting, so 2500 is passed as 2.5.
                            if (aDouble >= 99999) return "-";
                            return String.format(getString(R.string.vis_text_traffic), aDouble / 1000);
                        }
                    });
                    tempColumn = new Column<>("路面温度", "temperature");
                    tempColumn.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            // Temperature and wind use a lower cutoff, 9999, and print with
                            // Double's default text, e.g. 3.0 for 3.
                            if (aDouble >= 9999) return "-";
                            return aDouble + "";
                        }
                    });
                    windColumn = new Column<>("2分钟平均风速", "windS");
                    windColumn.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            if (aDouble >= 9999) return "-";
                            return aDouble + "";
                        }
                    });

                    // The column order given here is the order shown: station, name, time,
                    // visibility, temperature, wind.
                    TableData<TrafficPeriodEntity> tableData = new TableData<>("", liveData,
                            sidColumn,
                            nameColumn,
                            datetimeColumn,
                            visColumn,
                            tempColumn,
                            windColumn
                    );
                    stTable.setTableData(tableData);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Dismisses the loading view shown at the start of requestData.
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        // All these views route their clicks to onClick in this activity.
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvWindTab.setOnClickListener(this);
        tvTempTab.setOnClickListener(this);
        tvVisTab.setOnClickListener(this);
        //初始化
        tvVisTab.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
                // Opens the picker at the field's current time and writes the chosen time back in
                // the same minute-precision pattern that requestData and the search check parse.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long l) {
                        etStartTime.setText(DateUtils.format(l, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(l, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long l) {
                        etEndTime.setText(DateUtils.format(l, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(l, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                // The fields use a fixed-width "yyyy-MM-dd HH:mm" pattern, so string comparison
                // orders them by time; an end equal to the start is rejected.
                String startTime = etStartTime.getText().toString();
                String endTime = etEndTime.getText().toString();
                int days = DateUtils.calcDaysInterval(
                        DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm")
                );
                if (endTime.compareTo(startTime) > 0) {
                    // Only windows shorter than 30 days, as counted by DateUtils.calcDaysInterval,
                    // are queried.
                    if (days < 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.tv_vis_tab:
                //显示能见度
                tvVisTab.setSelected(true);
                tvTempTab.setSelected(false);
                tvWindTab.setSelected(false);
                // Each tab marks itself selected, then shows its fragment and hides the other two;
                // before any data arrives the fragment is null and only the highlight changes.
                if (fragment1 != null)
                    fm.beginTransaction()
                            .show(fragment1)
                            .hide(fragment2)
                            .hide(fragment3)
                            .commit();
                else if (fragment1 != null)
                    fm.beginTransaction()
                            .replace(R.id.fl_container, fragment1)
                            .commit();
                break;
            case R.id.tv_temp_tab:
                //显示路面温度
                tvVisTab.setSelected(false);
                tvTempTab.setSelected(true);
                tvWindTab.setSelected(false);
                if (fragment2 != null)
                    fm.beginTransaction()
                            .show(fragment2)
                            .hide(fragment1)
                            .hide(fragment3)
                            .commit();
                else if (fragment2 != null)
                    fm.beginTransaction()
                            .replace(R.id.fl_container, fragment2)
                            .commit();
                break;
            case R.id.tv_wind_tab:
                //显示2分钟平均风速
                tvVisTab.setSelected(false);
                tvTempTab.setSelected(false);
                tvWindTab.setSelected(true);
                if (fragment3 != null)
                    fm.beginTransaction()
                            .show(fragment3)
                            .hide(fragment2)
                            .hide(fragment1)
                            .commit();
                else if (fragment3 != null)
                    fm.beginTransaction()
                            .replace(R.id.fl_container, fragment3)
                            .commit();
                break;
        }
    }


    /**
     * 显示时间选择框
     **/
    public void showTimeDialog(String datetime, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog startTimeDialog = new AutoStationTimeDialog();
        // The field text is parsed with the pattern it was written in and passed to the dialog as
        // a long under "dateTime".
        long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        startTimeDialog.setArguments(bundle);
        startTimeDialog.setConfirmListener(onConfirmListener);
        // Both time fields use this one tag on the activity's fragment manager.
        startTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 配置表格样式
     **/
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);//设置横向序号
        config.setShowYSequence(false);//设置纵向序号
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));//设置列表标题样式
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));//设置内容样式
        config.setShowTableTitle(false);//隐藏表格标题
        // 16 dp converted to pixels for the current screen density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
