/*
 * Shows one observation station's PM1 and PM2.5 history as a chart and a table. initParms derives
 * a default seven-day window from the station reading passed in the intent. initData puts that
 * window in the two time fields and calls requestData, and each later valid search calls
 * requestData again with whatever the fields hold. On a non-empty result, requestData rebuilds
 * both chart fragments and the table columns. The PM tab clicks set showPm1, which decides which
 * of the two fragments is visible, both at once and when the next result arrives.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.annotation.SuppressLint;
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
import com.fensarel.nwapp_hd.bean.observestation.CawnData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.AtmosphereDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.HashMap;
import java.util.List;

public class AtmosphereDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "AtmosphereDetailActivity";

    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private Button btnShowData;
    private FrameLayout flContainer;
    private SmartTable<CawnData> stTable;
    /**
     * Sent as the data-type argument of getPeriodTimeData; the rows are then read through
     * getCawnDataList.
     */
    private String dataType = "CAWN";
    /**
     * Both are rebuilt from the same response on every non-empty result and stay null until the
     * first one arrives.
     */
    private AtmosphereDetailFragment fragment1, fragment2;
    /**
     * Assigned in requestData, which initData calls, so it is set before any tab click can use it.
     */
    private FragmentManager fragmentManager;
    private TextView tvPm1Tab;
    private TextView tvPm25Tab;
    /**
     * The chosen tab; onSuccess reads it to decide which new fragment to show, so a tab picked
     * while loading takes effect when the data arrives.
     */
    private boolean showPm1 = true;
    private Column<Double> pm1Column;
    private Column<Double> pm25Column;
    /**
     * Starts false; btn_show_data flips it together with the table's visibility.
     */
    private boolean isShowDetail;
    /**
     * The default window as "yyyy-MM-dd HH:mm" text, set in initParms and copied into the edit
     * fields by initData.
     */
    private String startTime, endTime;
    private String sid;
    private String name;

    public AtmosphereDetailActivity() {
        super(R.layout.activity_atmosphere_detail, R.string.title_atmosphere_detail);
    }

    private LoadingView loadingView;

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // With no extras, sid, name and both times stay null.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            ObserveData data = (ObserveData) extras.getSerializable("observeData");
            sid = data.getSid();
            name = data.getName();
            // The default window is anchored on the time of the station's latest reading.
            String dateTime = data.getCawnData().getDatetime();
            long date1 = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm");
            // Worked example: a reading at 02:00 gives an end time of 11:00 the same day, nine
            // hours later, and a start time of 11:00 seven days earlier. formatStartTime actually
            // holds the end and formatEndTime the start.
            long time = DateUtils.addHours(date1, 9);
            String formatStartTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
            endTime = formatStartTime;
            long start = DateUtils.addDays(time, -7);
            String formatEndTime = DateUtils.format(start, "yyyy-MM-dd HH:mm");
            startTime = formatEndTime;
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        flContainer = findViewById(R.id.fl_container);
        tvPm1Tab = findViewById(R.id.tv_pm1);
        tvPm25Tab = findViewById(R.id.tv_pm25);
        stTable = findViewById(R.id.st_table);
        configTable(stTable);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        super.initData();
        // Created here before requestData, so showLoading has an object to act on.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name);
        // The first load happens here, with the default window.
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The fields hold minutes only, so ":00" is appended to match the seconds pattern used for
        // parsing.
        String startTime = etStartTime.getText().toString() + ":00";
        String endTime = etEndTime.getText().toString() + ":00";
        // Both ends are moved back eight hours before sending, e.g. a field value of 10:30 is sent
        // as 02:30:00. The table later converts the returned times with utcToBj.
        String start = DateUtils.format(DateUtils
                .addHours(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
        String end = DateUtils.format(DateUtils.addHours(DateUtils
                .parseLongDate(endTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
        fragmentManager = getSupportFragmentManager();
        String token = SpUtil.getToken(this);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + token);
        TileService service = RetrofitUtil.getService(TileService.class);
        // The request takes the station sid, dataType and the shifted start and end.
        service.getPeriodTimeData(sid, dataType, start, end).enqueue(new DefaultCallBack<LivePeriodData>() {
            @Override
            protected void onSuccess(LivePeriodData data) {
                List<CawnData> cawnDataList = data.getCawnDataList();
                Log.d(TAG, "onSuccess: " + (cawnDataList == null ? 0 : cawnDataList.size()));
                // A null or empty list leaves the charts, table and title as they were; only the
                // loading view is dismissed.
                if (cawnDataList != null && cawnDataList.size() > 0) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Old fragments are removed in the same transaction, so repeated searches
                    // don't pile fragments up in fl_container.
                    if (fragment1 != null)
                        transaction.remove(fragment1);
                    if (fragment2 != null)
                        transaction.remove(fragment2);
                    fragment1 = AtmosphereDetailFragment.newInstance("μg/m³", "PM1质量浓度", data);
                    fragment2 = AtmosphereDetailFragment.newInstance("μg/m³", "PM2.5质量浓度", data);
                    // Both fragments are added and one is hidden, so tab clicks only toggle
                    // visibility without a new request.
                    transaction.add(R.id.fl_container, fragment1).add(R.id.fl_container, fragment2);
                    if (showPm1) {
                        // commitAllowingStateLoss lets the commit go through even if the callback
                        // arrives after the activity's state was saved.
                        transaction.show(fragment1).hide(fragment2).commitAllowingStateLoss();
                        setTitle("PM1质量浓度观测数据时序图");
                    } else {
                        transaction.show(fragment2).hide(fragment1).commitAllowingStateLoss();
                        setTitle("PM2.5质量浓度观测数据时序图");
                    }
                    // A fixed column stays in place while the table scrolls sideways.
                    Column<String> columnId = new Column<>("站号", "sid");
                    columnId.setFixed(true);
                    Column<String> columnName = new Column<>("站名", "sidName");
                    columnName.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            // Ignores the cell value and shows the name from the intent, so every
                            // row carries the same station name.
                            return name;
                        }
                    });
                    Column<String> columnTiem = new Column<>("观测时间", "datetime");
                    columnTiem.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            // Each time is parsed with seconds, converted by utcToBj, and split
                            // over two lines with the date above the time.
                            return DateUtils.format(DateUtils
                                    .utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                        }
                    });
                    pm1Column = new Column<>("PM1质量浓度", "pm1");
                    pm1Column.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            // Values of 9999 or more show as "-"; any other value prints through
                            // string concatenation, e.g. 12.5 as "12.5".
                            if (aDouble >= 9999) {
                                return "-";
                            }
                            return aDouble + "";
                        }
                    });
                    pm25Column = new Column<>("PM2.5质量浓度", "pm25");
                    pm25Column.setFormat(new IFormat<Double>() {
                        @Override
                        public String format(Double aDouble) {
                            // Same rule as the PM1 column.
                            if (aDouble >= 9999) {
                                return "-";
                            }
                            return aDouble + "";
                        }
                    });
                    // The column order here is the on-screen order; each column reads the CawnData
                    // field named in its constructor.
                    TableData<CawnData> tableData = new TableData<>("", cawnDataList,
                            columnId, columnName, columnTiem, pm1Column, pm25Column);
                    stTable.setTableData(tableData);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Hides the loading view shown at the start of requestData.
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
        tvPm1Tab.setOnClickListener(this);
        tvPm25Tab.setOnClickListener(this);
        // Marks PM1 as selected at startup, matching showPm1's initial true.
        tvPm1Tab.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_starttime:
                // The dialog opens preset to the field's current value; on confirm, the picked
                // millis are written back in minutes format.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etStartTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        etEndTime.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                // Both strings have the fixed "yyyy-MM-dd HH:mm" form, so comparing them as text
                // gives the same order as comparing the times.
                String start = etStartTime.getText().toString();
                String end = etEndTime.getText().toString();

                int days = DateUtils.calcDaysInterval(DateUtils
                        .parseDate(start, "yyyy-MM-dd HH:mm"), DateUtils.parseDate(end, "yyyy-MM-dd HH:mm"));
                // An end equal to or earlier than the start is rejected first. Otherwise a span of
                // 30 or more days, as counted by calcDaysInterval, is rejected, so only spans
                // under 30 days reach requestData.
                if (end.compareTo(start) > 0) {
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
                // The table keeps its last data while hidden.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.tv_pm1:
                tvPm1Tab.setSelected(true);
                tvPm25Tab.setSelected(false);
                // The flag and title update even before data exists, so the next result shows the
                // chosen fragment.
                showPm1 = true;
                setTitle("PM1质量浓度观测数据时序图");
                // Once data has loaded, both fragments exist, so this only swaps visibility with a
                // plain commit.
                if (fragment1 != null && fragment2 != null) {
                    fragmentManager.beginTransaction().show(fragment1).hide(fragment2).commit();
                } else if (fragment1 != null) {
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragment1).commit();
                }
                break;
            case R.id.tv_pm25:
                tvPm1Tab.setSelected(false);
                tvPm25Tab.setSelected(true);
                showPm1 = false;
                setTitle("PM2.5质量浓度观测数据时序图");
                // Same as the PM1 branch, with the two fragments' roles swapped.
                if (fragment2 != null && fragment1 != null) {
                    fragmentManager.beginTransaction().show(fragment2).hide(fragment1).commit();
                } else if (fragment2 != null) {
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragment2).commit();
                }
                break;
            default:

        }
    }

    /**
     * 显示时间对话框
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        // The text must parse with "yyyy-MM-dd HH:mm"; the millis reach the dialog under the
        // "dateTime" key.
        long millis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", millis);
        timeDialog.setArguments(bundle);
        timeDialog.setConfirmListener(onConfirmListener);
        // Shown through the activity's fragment manager with the tag "editTimeDialog".
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig tableConfig = table.getConfig();
        // The row and column index headers and the table title are hidden, leaving only the column
        // titles and the cells.
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        // Column titles get 16dp of vertical padding, converted to pixels for this display.
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }


}
