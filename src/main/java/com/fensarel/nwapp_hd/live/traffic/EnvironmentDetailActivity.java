/*
 * Shows the air-quality history of one monitoring station as one chart per pollutant plus an
 * optional table. initParms reads the station and an end time from the launching intent and
 * derives a default range: one day back in hourly mode, thirty days back otherwise. initData puts
 * that range into the time fields and calls requestData. requestData sends the range to the
 * monitor service and, when the list is not empty, rebuilds seven chart fragments in one container
 * and fills the table from the same list. The tabs choose which fragment is visible, the time
 * fields open pickers, and search checks the range before reloading; hourType decides the time
 * format used at every step.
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
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.EnvironmentDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.Date;
import java.util.List;

public class EnvironmentDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "EnvironmentDetailActivity";
    /**
     * Tracks whether the data table is visible. It starts false, so the first press of the
     * show-data button makes the table visible.
     */
    private boolean isShowDetail;

    private TextView tvSid;
    private EditText etStartTime ,etEndTime;
    private Button btnSearch, btnShowData;
    private TextView tvAqi, tvPm25, tvPm10, tvO3, tvSo2, tvCo, tvNo2;
    private SmartTable<HbtExchange> stTable;
    private FragmentManager fm;
    /**
     * One chart fragment per pollutant. All seven are built together in onSuccess and stacked in
     * the same container, so they are either all null (before the first non-empty result) or all
     * set; this is why each tab handler checks only the fragment it shows.
     */
    private EnvironmentDetailFragment fragmentAqi ,fragmentPm25, fragmentPm10, fragmentO3, fragmentSo2, fragmentCo, fragmentNo2;
    private LoadingView loadingView;
    /**
     * startTime and endTime hold the default range computed in initParms and only seed the edit
     * texts. Every request reads the edit texts instead.
     */
    private String startTime, endTime, sid, name,hourType = "";//"hour" 时是逐小时数据，其他是逐日数据

    public EnvironmentDetailActivity() {
        super(R.layout.activity_environment_detail, R.string.title_environment_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Without extras, sid, name and the range stay null, and initData still fills the fields
        // and requests data with them.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            HbtExchange hbtExchange = (HbtExchange) bundle.getSerializable("HbtExchange");
            // Any value other than the literal "hour" selects the daily branches throughout,
            // including a missing key, which yields null.
            hourType = (String) bundle.get("type");
            String datetimeStr = (String) bundle.get("datetime");
            sid = hbtExchange.getSid();
            name = hbtExchange.getName();
            if ("hour".equals(hourType)){
                // Hourly mode: the end is the passed value and the start is one day earlier,
                // formatted to the hour. An end at hour 08 gives a start at hour 08 of the
                // previous day.
                long time = DateUtils.parseLongDate(datetimeStr + ":00:00", "yyyy-MM-dd HH:mm");
                endTime = datetimeStr;
                startTime = DateUtils.format(DateUtils.addDays(time, -1), "yyyy-MM-dd HH");
            }else {
                long time = DateUtils.parseLongDate(datetimeStr + " 00:00:00", "yyyy-MM-dd HH:mm");
                endTime = datetimeStr;
                // Daily mode: the start is thirty days before the end, formatted to the day only.
                startTime = DateUtils.format(DateUtils.addDays(time, -30), "yyyy-MM-dd");
            }

            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
            Log.d(TAG, "hourType: "+hourType);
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
        tvAqi = (TextView) findViewById(R.id.tv_aqi);
        tvPm25 = (TextView) findViewById(R.id.tv_pm25);
        tvPm10 = (TextView) findViewById(R.id.tv_pm10);
        tvO3 = (TextView) findViewById(R.id.tv_o3);
        tvSo2 = (TextView) findViewById(R.id.tv_so2);
        tvCo = (TextView) findViewById(R.id.tv_co);
        tvNo2 = (TextView) findViewById(R.id.tv_no2);
        stTable = (SmartTable<HbtExchange>) findViewById(R.id.st_table);
        // Styling is applied once here, before any data arrives; each later request only replaces
        // the table data.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before requestData runs, because requestData shows it straight away.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The edit texts are read rather than the fields, so a range the user picked is the one
        // sent.
        String startTimeStr = etStartTime.getText().toString();
        String endTimeStr = etEndTime.getText().toString();
        if ("hour".equals(hourType)){
            // Hourly fields hold "yyyy-MM-dd HH"; padding turns them into "yyyy-MM-dd HH:00:00".
            // Daily text is sent as typed.
            startTimeStr += ":00:00";
            endTimeStr += ":00:00";
        }
        // fm is assigned here and later used by the tab handlers. Those handlers only use it when
        // a fragment exists, which requires this method to have run.
        fm = getSupportFragmentManager();
        // The removals of the previous set are queued here, but the transaction is committed only
        // inside onSuccess with a non-empty list, together with the new fragments. Otherwise the
        // removals are never committed and the earlier charts stay.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragmentAqi != null) {
            fragmentTransaction.remove(fragmentAqi);
        }
        if (fragmentPm25 != null) {
            fragmentTransaction.remove(fragmentPm25);
        }
        if (fragmentPm10 != null) {
            fragmentTransaction.remove(fragmentPm10);
        }
        if (fragmentO3 != null) {
            fragmentTransaction.remove(fragmentO3);
        }
        if (fragmentSo2 != null) {
            fragmentTransaction.remove(fragmentSo2);
        }
        if (fragmentCo != null) {
            fragmentTransaction.remove(fragmentCo);
        }
        if (fragmentNo2 != null) {
            fragmentTransaction.remove(fragmentNo2);
        }
        Services.getMonitorService()
                .getHbPeriodData(sid,startTimeStr, endTimeStr,hourType)
                .enqueue(new DefaultCallBack<List<HbtExchange>>() {
                    @Override
                    protected void onSuccess(List<HbtExchange> result) {
                        // A null or empty result leaves the charts and the table as they were.
                        if (result!=null&&result.size()>0){
                            // Each fragment gets a unit, a pollutant label and the whole list. AQI
                            // has no unit and CO uses mg/m³ while the rest use μg/m³.
                            fragmentAqi = EnvironmentDetailFragment.newInstance("", "AQI", result);
                            fragmentPm25 = EnvironmentDetailFragment.newInstance("μg/m³", "PM2.5", result);
                            fragmentPm10 = EnvironmentDetailFragment.newInstance("μg/m³", "PM10", result);
                            fragmentO3 = EnvironmentDetailFragment.newInstance("μg/m³", "O3", result);
                            fragmentSo2 = EnvironmentDetailFragment.newInstance("μg/m³", "SO2", result);
                            fragmentCo = EnvironmentDetailFragment.newInstance("mg/m³", "CO", result);
                            fragmentNo2 = EnvironmentDetailFragment.newInstance("μg/m³", "NO2", result);

                            // All seven go into the same container, and visibility is switched
                            // with show and hide rather than replace, so changing tabs does not
                            // rebuild a chart.
                            fragmentTransaction.add(R.id.fl_container, fragmentAqi)
                                    .add(R.id.fl_container, fragmentPm25)
                                    .add(R.id.fl_container, fragmentPm10)
                                    .add(R.id.fl_container, fragmentO3)
                                    .add(R.id.fl_container, fragmentSo2)
                                    .add(R.id.fl_container, fragmentCo)
                                    .add(R.id.fl_container, fragmentNo2);

                            // AQI starts visible. commitAllowingStateLoss is used because the
                            // network callback can arrive after the activity saved its state,
                            // where a plain commit throws IllegalStateException.
                            fragmentTransaction.show(fragmentAqi).hide(fragmentPm25).hide(fragmentPm10)
                                    .hide(fragmentO3).hide(fragmentSo2).hide(fragmentCo).hide(fragmentNo2)
                                    .commitAllowingStateLoss();

                            // The second argument names the HbtExchange field that SmartTable
                            // reads for each row. The fixed column stays in place while the table
                            // scrolls sideways.
                            final Column<String> sidColumn = new Column<>("站号", "sid");
                            sidColumn.setFixed(true);
                            final Column<String> sidNameColumn = new Column<>("站名", "sidName");
                            // The cell value is ignored: every row shows the station name taken
                            // from the intent.
                            sidNameColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    return name;
                                }
                            });
                            final Column<String> datetimeColumn = new Column<>("观测时间", "datetime");
                            datetimeColumn.setFormat(new IFormat<String>() {
                                @Override
                                public String format(String s) {
                                    // Hourly values are parsed as "yyyy-MM-dd HH:mm:ss", converted
                                    // with utcToBj, and printed with a newline between date and
                                    // time so the cell shows two lines. Daily values are shown
                                    // unchanged.
                                    if ("hour".equals(hourType)){
                                        long date = DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss");
                                        long bjTime = DateUtils.utcToBj(date);
                                        return DateUtils.format(bjTime, "yyyy-MM-dd\nHH:mm:ss");
                                    }else {
                                        return s;
                                    }

                                }
                            });

                            final Column<Double> aqiColumn = new Column<>("AQI", "aqi");
                            aqiColumn.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    // Null, or any value at or above 9999, is shown as "-". AQI is
                                    // rounded to a whole number, so 57.6 shows as "58".
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return String.format("%1$.0f", aDouble);
                                }
                            });
                            final Column<Double> pm25Column = new Column<>("PM2.5", "pm2d5");
                            pm25Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    // The same placeholder rule applies. Other values use Double's
                                    // default string, so 35 shows as "35.0".
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });
                            final Column<Double> pm10Column = new Column<>("PM10", "pm10");
                            pm10Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });
                            final Column<Double> o3Column = new Column<>("O3", "o3");
                            o3Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });
                            final Column<Double> so2Column = new Column<>("SO2", "so2");
                            so2Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });
                            final Column<Double> coColumn = new Column<>("CO", "co");
                            coColumn.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });
                            final Column<Double> no2Column = new Column<>("NO2", "no2");
                            no2Column.setFormat(new IFormat<Double>() {
                                @Override
                                public String format(Double aDouble) {
                                    if (aDouble == null || aDouble >= 9999) {
                                        return "-";
                                    }
                                    return aDouble + "";
                                }
                            });

                            // The order of the columns here is the display order. The rows come
                            // straight from the result list.
                            TableData<HbtExchange> tableData =
                                    new TableData<>("", result, sidColumn, sidNameColumn, datetimeColumn,
                                            aqiColumn, pm25Column, pm10Column, o3Column, so2Column,
                                            coColumn, no2Column);
                            // Replaces whatever the table showed before, so a new search does not
                            // append rows.
                            stTable.setTableData(tableData);
                        }
                    }
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the overlay that requestData showed on entry.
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
        tvAqi.setOnClickListener(this);
        tvPm25.setOnClickListener(this);
        tvPm10.setOnClickListener(this);
        tvO3.setOnClickListener(this);
        tvSo2.setOnClickListener(this);
        tvCo.setOnClickListener(this);
        tvNo2.setOnClickListener(this);
        // AQI is pre-selected to match the fragment that onSuccess makes visible first.
        tvAqi.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.et_starttime:
                if ("hour".equals(hourType)){
                    // Hourly: the field holds "yyyy-MM-dd HH", so ":00:00" is appended before it
                    // is passed. The listener type picks the overload that parses to millis, and
                    // the chosen millis are written back at hour precision.
                    String start_Time = etStartTime.getText() + ":00:00";
                    showTimeDialog(String.valueOf(start_Time), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long utcMillis) {
                            etStartTime.setText(DateUtils.format(utcMillis,"yyyy-MM-dd HH"));
                        }
                    });
                }else {
                    // Daily: the raw text goes to ForecastTimeDialog, and the string it returns is
                    // written back unchanged.
                    showTimeDialog(etStartTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String utcTime) {
                            etStartTime.setText(utcTime);
                        }
                    });
                }

                break;
            case R.id.et_endtime:
                if ("hour".equals(hourType)){
                    String end_Time = etEndTime.getText() + ":00:00";
                    showTimeDialog(String.valueOf(end_Time), new AutoStationTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(long utcMillis) {
                            etEndTime.setText(DateUtils.format(utcMillis,"yyyy-MM-dd HH"));
                        }
                    });
                }else {
                    showTimeDialog(etEndTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String utcTime) {
                            etEndTime.setText(utcTime);
                        }
                    });
                }

                break;
            case R.id.btn_search:
                // Both modes are expanded to full "yyyy-MM-dd HH:mm:ss" strings, so they can be
                // parsed and compared the same way.
                String startday = "";
                String endday = "";
                if ("hour".equals(hourType)){
                    startday = etStartTime.getText().toString() + ":00:00";
                    endday = etEndTime.getText().toString() + ":00:00";
                }else {
                    startday = etStartTime.getText().toString() + " 00:00:00";
                    endday = etEndTime.getText().toString() + " 00:00:00";
                }
                Date startDate = DateUtils.parseDate(startday, "yyyy-MM-dd HH:mm:ss");
                Date endDate = DateUtils.parseDate(endday, "yyyy-MM-dd HH:mm:ss");
                int days = DateUtils.calcDaysInterval(startDate, endDate);
                // String comparison gives chronological order here, because both strings share one
                // zero-padded, fixed-width format. Equal times fail, so the end must be strictly
                // later than the start.
                if (endday.compareTo(startday) > 0) {
                    // The thirty-day limit is checked only after the order check has passed. A
                    // valid range reloads both the charts and the table.
                    if (days <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                // Flips the table between VISIBLE and GONE and keeps the flag in step with it.
                if (!isShowDetail) {
                    stTable.setVisibility(View.VISIBLE);
                    isShowDetail = true;
                } else {
                    stTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.tv_aqi:
                // Each tab case selects its own label and clears the other six, then shows its
                // fragment and hides the other six with a plain commit, since it runs from a user
                // click.
                tvAqi.setSelected(true);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                // Before the first non-empty load the fragments are null, so a tap only changes
                // which label is selected.
                if (fragmentAqi != null) {
                    fm.beginTransaction().show(fragmentAqi).hide(fragmentPm25).hide(fragmentPm10)
                            .hide(fragmentO3).hide(fragmentCo).hide(fragmentSo2).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_pm25:
                tvAqi.setSelected(false);
                tvPm25.setSelected(true);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentPm25 != null) {
                    fm.beginTransaction().show(fragmentPm25).hide(fragmentAqi).hide(fragmentPm10)
                            .hide(fragmentO3).hide(fragmentCo).hide(fragmentSo2).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_pm10:
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(true);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentPm10 != null) {
                    fm.beginTransaction().show(fragmentPm10).hide(fragmentAqi).hide(fragmentPm25)
                            .hide(fragmentO3).hide(fragmentCo).hide(fragmentSo2).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_o3:
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(true);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentO3 != null) {
                    fm.beginTransaction().show(fragmentO3).hide(fragmentAqi).hide(fragmentPm25)
                            .hide(fragmentPm10).hide(fragmentCo).hide(fragmentSo2).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_so2:
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(true);
                tvNo2.setSelected(false);
                if (fragmentSo2 != null) {
                    fm.beginTransaction().show(fragmentSo2).hide(fragmentAqi).hide(fragmentPm25)
                            .hide(fragmentPm10).hide(fragmentCo).hide(fragmentO3).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_co:
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(true);
                tvSo2.setSelected(false);
                tvNo2.setSelected(false);
                if (fragmentCo != null) {
                    fm.beginTransaction().show(fragmentCo).hide(fragmentAqi).hide(fragmentPm25)
                            .hide(fragmentPm10).hide(fragmentSo2).hide(fragmentO3).hide(fragmentNo2)
                            .commit();
                }
                break;
            case R.id.tv_no2:
                tvAqi.setSelected(false);
                tvPm25.setSelected(false);
                tvPm10.setSelected(false);
                tvO3.setSelected(false);
                tvCo.setSelected(false);
                tvSo2.setSelected(false);
                tvNo2.setSelected(true);
                // The hide list in every case names all the other fragments, so adding a pollutant
                // means updating each case and the initial show/hide chain in onSuccess.
                if (fragmentNo2 != null) {
                    fm.beginTransaction().show(fragmentNo2).hide(fragmentAqi).hide(fragmentPm25)
                            .hide(fragmentPm10).hide(fragmentSo2).hide(fragmentO3).hide(fragmentCo)
                            .commit();
                }
                break;
        }

    }

    //展示日期弹框
    public void showTimeDialog(String date, AutoStationTimeDialog.OnConfirmListener listener) {
        // Hourly picker: the string is parsed with "yyyy-MM-dd HH:mm" into millis and handed over
        // as a long under "dateTime".
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long currentTime = DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime" , currentTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        // Both overloads use the tag "editTimeDialog" on the activity's fragment manager.
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }
    public void showTimeDialog(String date, ForecastTimeDialog.OnConfirmListener listener) {
        // Daily picker: the string is handed over unchanged under the same "dateTime" key.
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime" , date);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void configTable(SmartTable stTable) {
        // Zoom is enabled with both scale bounds set to 1.0.
        stTable.setZoom(true, 1.0f, 1.0f);
        TableConfig config = stTable.getConfig();
        // Turns off the column letters and row numbers that SmartTable draws by default.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // 16dp is converted to pixels for the current screen density before it is used as header
        // padding.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }


}
