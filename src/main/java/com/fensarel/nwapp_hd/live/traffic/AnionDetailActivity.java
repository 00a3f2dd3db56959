/*
 * Fetches a station's negative air ion readings for a chosen time range, then shows them as a
 * chart fragment and as a table that can be shown or hidden. The launching intent supplies the
 * station id, the name and the latest reading time, and these seed the start and end edit fields.
 * requestData reads those fields, shifts them back 8 hours and queries the tile service. A
 * non-empty result replaces the chart fragment and rebuilds the table. Search checks the order and
 * span of the range before calling requestData again.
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
import com.fensarel.nwapp_hd.bean.observestation.AnionData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.AnionDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class AnionDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "AtmosphereDetailActivity";

    private FrameLayout flContainer;

    private SmartTable<AnionData> stTable;
    private Column<Integer> anionColumn;
    private EditText etStartTime, etEndTime;
    /**
     * startTime and endTime are set in initParms only to seed the edit fields; requestData always
     * reads the fields and shadows these names with local copies.
     */
    private String sid, name, startTime, endTime;
    private FragmentManager fm;
    private Button btnSearch, btnShowData;
    private AnionDetailFragment fragment1;
    /**
     * Tracks whether the table is visible; it starts false, so the first tap on the show-data
     * button makes the table visible.
     */
    private boolean isShowDetail;
    private LoadingView loadingView;
    /**
     * Sent as the data type argument of every period query.
     */
    private String dataType = "ANION";
    private TextView tvAnion, tvSid;


    public AnionDetailActivity() {
        super(R.layout.activity_anion_detail, R.string.title_activity_anion_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // With no extras, sid, name and both times stay null, and initData copies those nulls into
        // the views.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Expects an ObserveData under the key "observeData" whose anion reading supplies the
            // latest datetime.
            ObserveData observeData = (ObserveData) bundle.getSerializable("observeData");
            sid = observeData.getSid();
            name = observeData.getName();
            long time = DateUtils.parseLongDate(observeData.getAnionData().getDatetime(), "yyyy-MM-dd HH:mm");
            // The reading time is moved forward 8 hours for display: 02:00 becomes 10:00, and
            // 20:00 becomes 04:00 the next day.
            time = DateUtils.addHours(time, 8);
            endTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
            // The default start is 30 days before the shifted end, which is the widest span the
            // search button accepts.
            startTime = DateUtils.format(DateUtils.addDays(time, -30), "yyyy-MM-dd HH:mm");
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
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);

        btnSearch = (Button) findViewById(R.id.btn_search);
        btnShowData = (Button) findViewById(R.id.btn_show_data);

        flContainer = (FrameLayout) findViewById(R.id.fl_container);

        // Table
        tvAnion = (TextView) findViewById(R.id.tv_anion);
        stTable = (SmartTable<AnionData>) findViewById(R.id.st_table);
        // Styling is set once, before any data arrives, and applies to every table later passed to
        // setTableData.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        // requestData calls showLoading, so loadingView must be created before the first request
        // below.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);

        setSubtitle("站名:" + name);
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The fields hold minutes only, so ":00" adds the seconds that the parse pattern needs.
        String start = etStartTime.getText().toString() + ":00";
        String end = etEndTime.getText().toString() + ":00";
        long startm = DateUtils.parseLongDate(start, "yyyy-MM-dd HH:mm:ss");
        long endm = DateUtils.parseLongDate(end, "yyyy-MM-dd HH:mm:ss");
        // Undoes the +8 hours applied for display: a field showing 10:00 is sent as 02:00:00.
        String startTime = DateUtils.format(DateUtils.addHours(startm, -8), "yyyy-MM-dd HH:mm:ss");
        String endTime = DateUtils.format(DateUtils.addHours(endm, -8), "yyyy-MM-dd HH:mm:ss");
        // The old chart is removed in the same transaction that adds the new one in onSuccess.
        // If no rows come back, nothing is committed and the previous chart stays.
        fm = getSupportFragmentManager();
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(sid, dataType, startTime, endTime).enqueue(new DefaultCallBack<LivePeriodData>() {

            @Override
            protected void onSuccess(LivePeriodData data) {
                List<AnionData> anionDataList = data.getAnionDataList();
                Log.d(TAG, "onSuccess: " + (anionDataList == null ? 0 : anionDataList.size()));
                // A null or empty list leaves both the chart and the table as they were.
                if (anionDataList != null && anionDataList.size() > 0) {
                    FragmentTransaction transaction = fm.beginTransaction();
                    if (fragment1 != null) {
                        transaction.remove(fragment1);
                    }
                    // The chart fragment receives the unit label, the title and the whole
                    // response.
                    fragment1 = new AnionDetailFragment().newInstance("个/立方厘米", "大气负离子", data);
                    // commitAllowingStateLoss keeps the commit from throwing if the response
                    // arrives after the activity has saved its state.
                    transaction.add(R.id.fl_container, fragment1).commitAllowingStateLoss();
                    Column<String> sidColumn = new Column<>("站号", "sid");
                    sidColumn.setFixed(true);
                    Column<String> nameColumn = new Column<>("站名", "sidName");
                    // Ignores the cell value and shows the activity's station name on every row.
                    nameColumn.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            return name;
                        }
                    });
                    Column<String> datetimeColumn = new Column<>("观测时间", "datetime");
                    datetimeColumn.setFormat(new IFormat<String>() {
                        @Override
                        public String format(String s) {
                            long time = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                            // Each row's datetime is parsed and passed through DateUtils.utcToBj
                            // before it is formatted again with seconds.
                            return DateUtils.format(DateUtils.utcToBj(time), "yyyy-MM-dd HH:mm:ss");
                        }
                    });
                    datetimeColumn.setFixed(true);

                    anionColumn = new Column<>("大气负离子", "anion");
                    anionColumn.setFormat(new IFormat<Integer>() {
                        @Override
                        public String format(Integer s) {
                            // Readings of 99999 or more show as "-": 99999 gives "-", while 1200
                            // gives "1200".
                            return s >= 99999 ? "-" : s + "";
                        }
                    });

                    // The table title is empty, and configTable hides the title row anyway.
                    TableData<AnionData> tableData = new TableData<>("", anionDataList, sidColumn, nameColumn, datetimeColumn, anionColumn);
                    stTable.setTableData(tableData);
                }


            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Dismisses the loading view that requestData showed before the call.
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
        switch (v.getId()) {
            case R.id.et_starttime: // 选择开始时间
                // The dialog opens at the field's current time. Confirming writes the new time
                // back to the field in minute format and starts no request.
                showTimeDialog(etStartTime.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etStartTime.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(etEndTime.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etEndTime.setText(DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(date, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                String start = etStartTime.getText().toString();
                String end = etEndTime.getText().toString();
                // The day interval is computed before the order check, from the same minute-format
                // strings.
                int interval = DateUtils.calcDaysInterval(DateUtils.parseDate(start, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(end, "yyyy-MM-dd HH:mm"));
                // Both strings share a fixed-width pattern, so string order matches time order.
                // Equal start and end times are rejected.
                if (end.compareTo(start) > 0) {
                    // A span of exactly 30 days is still allowed.
                    if (interval <= 30) {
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
        }
    }


    /**
     * description：显示选择时间对话框
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener
            confirmListener) {
        AutoStationTimeDialog dateDialog = new AutoStationTimeDialog();
        // The field text becomes milliseconds passed to the dialog under "dateTime"; the dialog
        // reports its choice back through confirmListener.
        long timeMills = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeMills);
        dateDialog.setArguments(bundle);
        dateDialog.setConfirmListener(confirmListener);
        dateDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    private void configTable(final SmartTable table) {
        table.setZoom(true, 1f, 1f);
        TableConfig config = table.getConfig();
        // Turns off the row and column sequence headers so that only the data columns are drawn.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // The title padding is given in dp and converted to pixels for the current screen.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

    }
}
