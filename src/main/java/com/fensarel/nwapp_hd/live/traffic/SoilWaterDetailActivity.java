/*
 * Shows one station's soil water readings over a chosen time window, as a chart fragment plus a
 * depth-by-time table, for one of four elements: SRHU, SVWC, SWWC or SVMS. The launching intent
 * supplies the station and a reference time. From that time a 24-hour window, ending eight hours
 * after the reference, is put into the two time fields, which the user can then edit through
 * AutoStationTimeDialog. Each request method reads those fields, shifts them back eight hours and
 * queries TileService.getPeriodTimeData. If the reply still matches the element field, it swaps in
 * a new SoilWaterDetailFragment and fills the matching SmartTable. The element string, the tab
 * selection and the isShowDetail flag are state shared by the tab clicks, the search button and
 * the show-data toggle, and the selected tab survives recreation through the "selectIndex" bundle
 * entry.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.AswHumData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_hd.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.SoilWaterDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 土壤水详情界面
 */
public class SoilWaterDetailActivity extends BaseToolBarActivity {

    /**
     * Log tag for the debug output written by initParms and the time dialog listeners.
     */
    private static final String TAG = "SoilWaterDetailActivity";

    /**
     * Station id taken from the intent. It is sent as the station of every period query and shown
     * in tv_sid.
     */
    private String sid;

    /**
     * Station name taken from the intent. It is shown in the subtitle and in the name column of
     * every table row.
     */
    private String name;

    /**
     * Sent unchanged as the data type argument of every period query.
     */
    private String dataType = "ASW";//自动站数据类型

    /**
     * Current element code, one of SRHU, SVWC, SWWC or SVMS. initData, the tab handlers and the
     * search button read or set it, and each request both sends it and checks it again when the
     * reply arrives.
     */
    private String element = "SRHU";//要素 土壤相对湿度

    /**
     * Initial window start in yyyy-MM-dd HH:mm, built in initParms and copied into etStartTime.
     * Later queries read the text field, not this string.
     */
    private String startTime;

    /**
     * Initial window end, in the same format and with the same role as startTime, for etEndTime.
     */
    private String endTime;



    /**
     * Displays sid once initData has run.
     */
    private TextView tvSid;
    /**
     * Both time fields open the time dialog when clicked, and every request reads their text as
     * the query window.
     */
    private EditText etStartTime;
    private EditText etEndTime;
    /**
     * btnSearch reruns the current element with the edited window, and btnShowData toggles table
     * visibility.
     */
    private Button btnSearch;
    private Button btnShowData;

    /**
     * The four element tabs act as a single-choice group through their selected state, which is
     * also what onSaveInstanceState stores.
     */
    private TextView tvSRHU;
    private TextView tvSVMS;
    private TextView tvSVWC;
    private TextView tvSWWC;

    /**
     * One table per element, each typed to the row bean that its request method fills it with.
     */
    private SmartTable<AswHumData> humTable;
    private SmartTable<AswSvmsData> svmsTable;
    private SmartTable<AswSvwcData> svwcTable;
    private SmartTable<AswSwwcData> swwcTable;

    /**
     * Each field holds the last chart fragment built for its element. Every request queues the
     * removal of all non-null ones before it queries.
     */
    private SoilWaterDetailFragment fragmentSVMS;//土壤有效水分贮存量
    private SoilWaterDetailFragment fragmentSVWC;//土壤体积含水量
    private SoilWaterDetailFragment fragmentSWWC;//土壤重量含水率
    private SoilWaterDetailFragment fragmentSRHU;//土壤相对湿度

    /**
     * Assigned in initData, and every request method opens its FragmentTransaction on it.
     */
    private FragmentManager fm;

    /**
     * Created in initData, so no request may start before that method has run.
     */
    private LoadingView loadingView;

    /**
     * True while a table has been made visible by the show-data button or a tab click. The
     * show-data button flips it back to false when it hides the tables.
     */
    private boolean isShowDetail;

    /**
     * Uses 0 for none, 1 for SRHU, 2 for SVWC, 3 for SWWC and 4 for SVMS. It is only restored from
     * savedInstanceState, so a fresh launch starts at 0, which behaves like SRHU.
     */
    private int selectIndex;//选中的要素索引

    /**
     * Hands the layout and the title string resource to the base toolbar activity.
     */
    public SoilWaterDetailActivity() {
        super(R.layout.activity_soil_water_detail, R.string.title_soil_water_detail);
    }

    /**
     * Turns the launch extras into sid, name and the default query window. With no extras these
     * fields stay null.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // When a bundle is present it must carry an ObserveData under "observeData", because
            // its getters are called below without a null check.
            ObserveData data = (ObserveData) bundle.getSerializable("observeData");

            // elementType only selects which nested data object supplies the reference time. It is
            // not copied into element, so the screen still opens on the element chosen by
            // selectIndex.
            String elementType = bundle.getString("elementType");

            sid = data.getSid();
            name = data.getName();

            // Stays empty when elementType is null or not one of the four codes, and in that case
            // this empty text is what gets parsed below.
            String dataTime = "";

            // Null is mapped to an empty string first because a switch on a null String throws
            // NullPointerException.
            switch(elementType == null ? "" : elementType){
                case "SRHU":
                    dataTime = data.getAswHumData().getDatetime();
                    break;
                case "SVWC":
                    dataTime = data.getAswSvwcData().getDatetime();
                    break;
                case "SWWC":
                    dataTime = data.getAswSwwcData().getDatetime();
                    break;
                case "SVMS":
                    dataTime = data.getAswSvmsData().getDatetime();
                    break;
            }
            // The reference time plus eight hours becomes endTime, and startTime is one day
            // earlier; both are formatted back as yyyy-MM-dd HH:mm. For example, a reference of
            // 04:00 gives an end of 12:00 and a start of 12:00 on the previous day. The request
            // methods subtract the same eight hours again before querying.
            long lastTime = DateUtils.parseLongDate(dataTime, "yyyy-MM-dd HH:mm");
            lastTime = DateUtils.addHours(lastTime, 8);
            endTime = DateUtils.format(lastTime, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(DateUtils.addDays(lastTime, -1), "yyyy-MM-dd HH:mm");



            // Debug output of the station fields and of the computed window.
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    /**
     * Stores the selected tab as 1 for SRHU, 2 for SVWC, 3 for SWWC, 4 for SVMS, or 0 if none is
     * selected. initView reads it back, and initData and setListener switch on the same numbers,
     * so the mapping must stay aligned in all four places. The index here is a local variable, so
     * the field is not changed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存选择的要素类型 土壤相对湿度等组件
        int selectIndex = 0;
        // The first selected tab found in this order decides the stored index.
        if (tvSRHU.isSelected()) {
            selectIndex = 1;
        } else if (tvSVWC.isSelected()) {
            selectIndex = 2;
        } else if (tvSWWC.isSelected()) {
            selectIndex = 3;
        } else if (tvSVMS.isSelected()) {
            selectIndex = 4;
        }
        outState.putInt("selectIndex", selectIndex);
    }

    /**
     * Binds the views and applies the shared table style to all four tables before any data
     * arrives, then restores the saved tab index. Without saved state, selectIndex keeps its
     * default of 0.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = findViewById(R.id.tv_sid);
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        tvSRHU = findViewById(R.id.tv_SRHU);
        tvSVMS = findViewById(R.id.tv_SVMS);
        tvSVWC = findViewById(R.id.tv_SVWC);
        tvSWWC = findViewById(R.id.tv_SWWC);
        // The table ids pair st_table with SRHU, st_table1 with SVMS, st_table2 with SVWC and
        // st_table3 with SWWC. The visibility switches in onClick rely on this pairing.
        humTable = findViewById(R.id.st_table);
        svmsTable = findViewById(R.id.st_table1);
        svwcTable = findViewById(R.id.st_table2);
        swwcTable = findViewById(R.id.st_table3);

        configTable(humTable);
        configTable(svmsTable);
        configTable(svwcTable);
        configTable(swwcTable);


        // Runs only on recreation. getInt returns 0 if the key is missing, which later falls back
        // to SRHU.
        if (savedInstanceState != null) {
            selectIndex = savedInstanceState.getInt("selectIndex");
        }
    }

    /**
     * Fills the header from sid, name and the window built in initParms, then starts the first
     * request for the restored element. It needs the views bound in initView, and the request it
     * starts reads the time fields it has just filled.
     */
    @Override
    protected void initData() {
        super.initData();

        // A single LoadingView is shared by all four request methods. Each one shows it at the
        // start, and its callback's onComplete dismisses it.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name);
        // fm must be set before the switch below, because every request method begins a
        // FragmentTransaction on it.
        fm = getSupportFragmentManager();

        // element is set before each request because the request sends it and its onSuccess
        // compares against it. Cases 0 and 1 keep the default SRHU.
        switch (selectIndex) {
            case 0:
            case 1:
                requestSRHU();
                break;
            case 2:
                element = "SVWC";
                requestSVWC();
                break;
            case 3:
                element = "SWWC";
                requestSWWC();
                break;
            case 4:
                element = "SVMS";
                requestSVMS();
                break;
        }
    }

    /**
     * Routes clicks on the time fields, both buttons and the four tabs to onClick, marks the
     * restored tab as selected, and wires the inherited cbCheck checkbox that folds the panel.
     */
    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvSRHU.setOnClickListener(this);
        tvSWWC.setOnClickListener(this);
        tvSVWC.setOnClickListener(this);
        tvSVMS.setOnClickListener(this);


        // Uses the same index mapping as initData, so the highlighted tab matches the element
        // being requested. 0 falls back to SRHU.
        switch (selectIndex) {
            case 0:
            case 1:
                tvSRHU.setSelected(true);
                break;
            case 2:
                tvSVWC.setSelected(true);
                break;
            case 3:
                tvSWWC.setSelected(true);
                break;
            case 4:
                tvSVMS.setSelected(true);
                break;
        }
        //设置折叠布局
        cbCheck.setVisibility(View.VISIBLE);
        // When checked, the ll_panel block is shown; when unchecked it is set to GONE, so it takes
        // no layout space. The view is looked up on each change rather than kept in a field.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });



    }

    /**
     * Single dispatcher keyed on view id for every view registered in setListener. The base class
     * handler runs first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
                // The dialog opens at the field's current time. On confirm, the chosen millis are
                // written back as yyyy-MM-dd HH:mm, the format that the search check and the
                // request methods parse.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etStartTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                // Same dialog flow for the end field. Nothing is requested until the search button
                // is pressed.
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long millis) {
                        etEndTime.setText(DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(millis, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                // The field texts are used as they stand, so both must be in yyyy-MM-dd HH:mm for
                // the parsing and the text comparison below.
                String beginTime = etStartTime.getText().toString();
                String finishTime = etEndTime.getText().toString();
                //查询间隔天数
                int interval = DateUtils.calcDaysInterval(DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(finishTime, "yyyy-MM-dd HH:mm"));
                //结束时间必须大于开始时间
                if (finishTime.compareTo(beginTime) <= 0) {
                    // Comparing the text works because the fixed-width yyyy-MM-dd HH:mm layout
                    // sorts the same way as time. A 09:05 end against a 10:00 start on the same
                    // day compares as smaller and is refused, and equal times are refused too.
                    showToast("结束时间必须比开始时间大!");
                    return;
                }
                // Windows longer than 30 days, as counted by DateUtils.calcDaysInterval, are
                // refused, while exactly 30 passes. This check runs after the order check, so a
                // reversed window reports the order message.
                if (interval > 30) {
                    showToast("查询时间间隔不能超过30天!");
                    return;
                }

                // Re-queries the current element with the edited window. The tab selection, the
                // title and the table visibility are left as they are.
                switch (element) {
                    case "SRHU":
                        requestSRHU();
                        break;
                    case "SVWC":
                        requestSVWC();
                        break;
                    case "SWWC":
                        requestSWWC();
                        break;
                    case "SVMS":
                        requestSVMS();
                        break;
                }
                break;
            case R.id.btn_show_data:
                // Each press toggles: the first shows the table for the current element, and the
                // next hides all four. Tab clicks show a table and set this flag, so the next press
                // hides it.
                if (!isShowDetail) {
                    switch (element) {
                        case "SRHU":
                            humTable.setVisibility(View.VISIBLE);
                            svmsTable.setVisibility(View.GONE);
                            svwcTable.setVisibility(View.GONE);
                            swwcTable.setVisibility(View.GONE);
                            break;
                        case "SVWC":
                            humTable.setVisibility(View.GONE);
                            svmsTable.setVisibility(View.GONE);
                            svwcTable.setVisibility(View.VISIBLE);
                            swwcTable.setVisibility(View.GONE);
                            break;
                        case "SWWC":
                            humTable.setVisibility(View.GONE);
                            svmsTable.setVisibility(View.GONE);
                            svwcTable.setVisibility(View.GONE);
                            swwcTable.setVisibility(View.VISIBLE);
                            break;
                        case "SVMS":
                            humTable.setVisibility(View.GONE);
                            svmsTable.setVisibility(View.VISIBLE);
                            svwcTable.setVisibility(View.GONE);
                            swwcTable.setVisibility(View.GONE);
                            break;
                    }
                    isShowDetail = true;
                } else {
                    // Hides all four tables whatever the element is, which puts the toggle back
                    // into its show state.
                    humTable.setVisibility(View.GONE);
                    svmsTable.setVisibility(View.GONE);
                    svwcTable.setVisibility(View.GONE);
                    swwcTable.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            //点击要素按钮显示对应图表
            case R.id.tv_SRHU:
                // The four tabs form a single-choice group, so the other three are cleared and
                // this one is set. The chosen table is shown at once and keeps its previous rows
                // until the new reply replaces them.
                tvSVMS.setSelected(false);
                tvSVWC.setSelected(false);
                tvSWWC.setSelected(false);
                tvSRHU.setSelected(true);
                // element must change before the request, so that the query and the onSuccess
                // check both use the new code.
                element = "SRHU";
                requestSRHU();
                // Replaces the activity title with a chart title for this element.
                setTitle("土壤相对湿度观测数据时序图");
                humTable.setVisibility(View.VISIBLE);
                svmsTable.setVisibility(View.GONE);
                svwcTable.setVisibility(View.GONE);
                swwcTable.setVisibility(View.GONE);
                isShowDetail = true;
                break;
            // Same steps for SWWC, showing st_table3 and hiding the other three.
            case R.id.tv_SWWC:
                tvSVMS.setSelected(false);
                tvSVWC.setSelected(false);
                tvSWWC.setSelected(true);
                tvSRHU.setSelected(false);
                element = "SWWC";
                requestSWWC();
                setTitle("土壤重量含水率观测数据时序图");
                humTable.setVisibility(View.GONE);
                svmsTable.setVisibility(View.GONE);
                svwcTable.setVisibility(View.GONE);
                swwcTable.setVisibility(View.VISIBLE);
                isShowDetail = true;
                break;
            // Same steps for SVWC, showing st_table2.
            case R.id.tv_SVWC:
                tvSVMS.setSelected(false);
                tvSVWC.setSelected(true);
                tvSWWC.setSelected(false);
                tvSRHU.setSelected(false);
                element = "SVWC";
                requestSVWC();
                setTitle("土壤体积含水量观测数据时序图");
                humTable.setVisibility(View.GONE);
                svmsTable.setVisibility(View.GONE);
                svwcTable.setVisibility(View.VISIBLE);
                swwcTable.setVisibility(View.GONE);
                isShowDetail = true;
                break;
            // Same steps for SVMS, showing st_table1.
            case R.id.tv_SVMS:
                tvSVMS.setSelected(true);
                tvSVWC.setSelected(false);
                tvSWWC.setSelected(false);
                tvSRHU.setSelected(false);
                element = "SVMS";
                requestSVMS();
                setTitle("土壤有效水分贮存量观测数据时序图");
                humTable.setVisibility(View.GONE);
                svmsTable.setVisibility(View.VISIBLE);
                svwcTable.setVisibility(View.GONE);
                swwcTable.setVisibility(View.GONE);
                isShowDetail = true;
                break;
        }
    }


    /**
     * 土壤有效水量贮存图表
     */
    private void requestSVMS() {

        // Shows the loading view. The matching dismiss is in onComplete of the callback below.
        loadingView.showLoading();

        //北京时间
        String startStr = etStartTime.getText().toString() + ":00";
        // Seconds are appended so that both ends match the yyyy-MM-dd HH:mm:ss pattern used for
        // parsing and for the query, so 08:30 becomes 08:30:00.
        String endStr = etEndTime.getText().toString() + ":00";
        //转格林时间
        long begin = DateUtils.addHours(DateUtils.parseLongDate(startStr, "yyyy-MM-dd HH:mm:ss"), -8);
        // Both ends are moved back eight hours, the reverse of the shift in initParms. For
        // example, 08:30:00 is sent as 00:30:00, and 03:00:00 is sent as 19:00:00 on the previous
        // day.
        long end = DateUtils.addHours(DateUtils.parseLongDate(endStr, "yyyy-MM-dd HH:mm:ss"), -8);

        startStr = DateUtils.format(begin, "yyyy-MM-dd HH:mm:ss");
        endStr = DateUtils.format(end, "yyyy-MM-dd HH:mm:ss");

        //请求前删除fragment
        FragmentTransaction ft = fm.beginTransaction();
        // Queues the removal of every chart fragment held in the fields. Nothing is committed
        // here, so these removals only take effect when onSuccess commits this same transaction
        // together with its replace.
        if (fragmentSRHU != null) {
            ft.remove(fragmentSRHU);
        }
        if (fragmentSVWC != null) {
            ft.remove(fragmentSVWC);
        }
        if (fragmentSWWC != null) {
            ft.remove(fragmentSWWC);
        }
        if (fragmentSVMS != null) {
            ft.remove(fragmentSVMS);
        }

        // Queries the period data for this station, data type, shifted window and element. The
        // element value is read when the call is built.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startStr, endStr, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // Skips the reply if it is null, or if element has since changed because
                        // another tab was tapped. This way a late SVMS reply cannot overwrite the
                        // chart or table of the element now on screen.
                        if (null != data && "SVMS".equals(element)) {
                            // A fresh fragment with unit "mm" is built on every success for the
                            // current element and overwrites the field, so the field always points
                            // at the last chart added.
                            fragmentSVMS = new SoilWaterDetailFragment().newInstance("mm", "土壤有效水分贮存量", data);
                            // replace clears fl_container before adding the new chart.
                            // commitAllowingStateLoss lets the commit go through even if the
                            // activity state was already saved when the reply arrives.
                            ft.replace(R.id.fl_container, fragmentSVMS).commitAllowingStateLoss();//避免多次add fragment

                            // A null or empty list leaves the previous table rows in place,
                            // although the chart fragment has already been swapped for this reply.
                            List<AswSvmsData> dataList = data.getAswSvmsDataList();
                            if (dataList != null && dataList.size() > 0) {
                                //倒叙排列
                                List<AswSvmsData> newDataList = new ArrayList<>();
                                // Copies from last to first, so a list [a, b, c] is shown as c, b,
                                // a.
                                for (int i = dataList.size() - 1; i >= 0; i--) {
                                    newDataList.add(dataList.get(i));
                                }

                                // The first argument is the header text and the second names the
                                // bean field that SmartTable reads for each row. Fixing the
                                // station column keeps it on screen while scrolling sideways.
                                Column<String> siCol = new Column<>("站号", "sid");
                                siCol.setFixed(true);
                                Column<String> siNName = new Column<>("站名", "sidName");
                                // Ignores the row value and prints the activity's name field, so
                                // each row shows the station name that came with the intent.
                                siNName.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        return name;
                                    }
                                });
                                Column<String> timeCol = new Column<>("观测时间", "datetime");
                                // Parses the row time as yyyy-MM-dd HH:mm:ss, converts it with
                                // DateUtils.utcToBj, and splits date and time onto two lines
                                // through the newline in the output pattern.
                                timeCol.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        s = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                        return s;
                                    }
                                });

                                // Each depth column reads the svms field for that depth. Values of
                                // 9999 or more print as "-", and the rest use Double's string
                                // form, so 12.5 shows as 12.5 and 20 shows as 20.0.
                                Column<Double> col10 = new Column<>("10cm", "svms10");
                                col10.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col20 = new Column<>("20cm", "svms20");
                                col20.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col30 = new Column<>("30cm", "svms30");
                                col30.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col40 = new Column<>("40cm", "svms40");
                                col40.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col50 = new Column<>("50cm", "svms50");
                                col50.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col60 = new Column<>("60cm", "svms60");
                                col60.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col80 = new Column<>("80cm", "svms80");
                                col80.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                // Depths run from 10 to 60 in 10 cm steps, then 80 and 100. There
                                // is no 70 cm column.
                                Column<Double> col100 = new Column<>("100cm", "svms100");
                                col100.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );


                                // The column order given to TableData is the order on screen:
                                // station, name, time, then the eight depths. The empty title is
                                // not drawn, because configTable turns table titles off.
                                TableData<AswSvmsData> tableData = new TableData<>("", newDataList, siCol, siNName, timeCol,
                                        col10, col20, col30, col40, col50, col60, col80, col100);
                                // Replaces the whole SVMS table content with the rows of this
                                // reply.
                                svmsTable.setTableData(tableData);
                            }
                        }
                    }

                    // Dismisses the loading view that this request showed when it started.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * 土壤重量含水率图表
     */
    private void requestSWWC() {

        // Same flow as requestSVMS, but for the weight-based element, filling swwcTable and
        // fragmentSWWC.
        loadingView.showLoading();

        //北京时间
        String startStr = etStartTime.getText().toString() + ":00";
        // The end time gets the same ":00" suffix as the start, so both parse with the seconds
        // pattern.
        String endStr = etEndTime.getText().toString() + ":00";
        //转格林时间
        long begin = DateUtils.addHours(DateUtils.parseLongDate(startStr, "yyyy-MM-dd HH:mm:ss"), -8);
        // The eight-hour shift back matches the one in the other request methods, so switching
        // elements keeps the same real window.
        long end = DateUtils.addHours(DateUtils.parseLongDate(endStr, "yyyy-MM-dd HH:mm:ss"), -8);

        startStr = DateUtils.format(begin, "yyyy-MM-dd HH:mm:ss");
        endStr = DateUtils.format(end, "yyyy-MM-dd HH:mm:ss");

        //请求前删除fragment
        FragmentTransaction ft = fm.beginTransaction();
        // All four fragment fields are queued for removal, not only fragmentSWWC, so a chart left
        // by another element also goes when this commit happens.
        if (fragmentSRHU != null) {
            ft.remove(fragmentSRHU);
        }
        if (fragmentSVWC != null) {
            ft.remove(fragmentSVWC);
        }
        if (fragmentSWWC != null) {
            ft.remove(fragmentSWWC);
        }
        if (fragmentSVMS != null) {
            ft.remove(fragmentSVMS);
        }

        // The same endpoint serves all four elements; only the element argument distinguishes this
        // call.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startStr, endStr, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // The check reads element when the reply arrives, not when the request was
                        // sent, which is what drops a reply made stale by a tab change.
                        if (null != data && "SWWC".equals(element)) {
                            // The chart fragment receives the unit "%" and the element title along
                            // with the whole reply. SWWC shares the "%" unit with SRHU.
                            fragmentSWWC = new SoilWaterDetailFragment().newInstance("%", "土壤重量含水率", data);
                            ft.replace(R.id.fl_container, fragmentSWWC).commitAllowingStateLoss();//避免多次add fragment

                            // Rows come from the SWWC list of the reply; the other lists in the
                            // same object are not read here.
                            List<AswSwwcData> dataList = data.getAswSwwcDataList();
                            if (dataList != null && dataList.size() > 0) {
                                //倒叙排列
                                List<AswSwwcData> newDataList = new ArrayList<>();
                                // Reverses into a new list, leaving the reply's own list
                                // untouched.
                                for (int i = dataList.size() - 1; i >= 0; i--) {
                                    newDataList.add(dataList.get(i));
                                }

                                // Station and name columns are built the same way in all four
                                // tables.
                                Column<String> siCol = new Column<>("站号", "sid");
                                siCol.setFixed(true);
                                Column<String> siNName = new Column<>("站名", "sidName");
                                siNName.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        return name;
                                    }
                                });
                                Column<String> timeCol = new Column<>("观测时间", "datetime");
                                // The time shown per row is the converted value, while the request
                                // window was typed in the local form of the fields.
                                timeCol.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        s = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                        return s;
                                    }
                                });

                                // The swwc fields supply the depth values. The 9999 cutoff and the
                                // number formatting match the other three tables.
                                Column<Double> col10 = new Column<>("10cm", "swwc10");
                                col10.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col20 = new Column<>("20cm", "swwc20");
                                col20.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col30 = new Column<>("30cm", "swwc30");
                                col30.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col40 = new Column<>("40cm", "swwc40");
                                col40.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col50 = new Column<>("50cm", "swwc50");
                                col50.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col60 = new Column<>("60cm", "swwc60");
                                col60.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col80 = new Column<>("80cm", "swwc80");
                                col80.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col100 = new Column<>("100cm", "swwc100");
                                col100.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );


                                // Same column order as the other tables, so only the bean type and
                                // field names differ.
                                TableData<AswSwwcData> tableData = new TableData<>("", newDataList, siCol, siNName, timeCol,
                                        col10, col20, col30, col40, col50, col60, col80, col100);
                                // Fills st_table3, the table that the SWWC tab and the show-data
                                // toggle make visible.
                                swwcTable.setTableData(tableData);
                            }
                        }
                    }

                    // Closes the loading view opened at the start of requestSWWC.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * 土壤体积含水量图表
     */
    private void requestSVWC() {

        // Same flow again for the volume-based element, filling svwcTable and fragmentSVWC.
        loadingView.showLoading();

        //北京时间
        String startStr = etStartTime.getText().toString() + ":00";
        // Uses the end field's current text, so an edited window applies to this element too.
        String endStr = etEndTime.getText().toString() + ":00";
        //转格林时间
        long begin = DateUtils.addHours(DateUtils.parseLongDate(startStr, "yyyy-MM-dd HH:mm:ss"), -8);
        // For example, an end field of 00:00 is sent as 16:00:00 on the previous day.
        long end = DateUtils.addHours(DateUtils.parseLongDate(endStr, "yyyy-MM-dd HH:mm:ss"), -8);

        startStr = DateUtils.format(begin, "yyyy-MM-dd HH:mm:ss");
        endStr = DateUtils.format(end, "yyyy-MM-dd HH:mm:ss");

        //请求前删除fragment
        FragmentTransaction ft = fm.beginTransaction();
        // Queues removal of whichever chart fragments exist, so that at most one chart stays in
        // fl_container after the commit.
        if (fragmentSRHU != null) {
            ft.remove(fragmentSRHU);
        }
        if (fragmentSVWC != null) {
            ft.remove(fragmentSVWC);
        }
        if (fragmentSWWC != null) {
            ft.remove(fragmentSWWC);
        }
        if (fragmentSVMS != null) {
            ft.remove(fragmentSVMS);
        }
        // Sends the request asynchronously; the callback below handles the reply.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startStr, endStr, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // A reply that arrives after the user has moved to another tab fails this
                        // test and changes nothing on screen.
                        if (null != data && "SVWC".equals(element)) {
                            // The unit passed to the chart for this element is g/cm³.
                            fragmentSVWC = new SoilWaterDetailFragment().newInstance("g/cm³", "土壤体积含水量", data);
                            // The transaction started before the request is committed here,
                            // carrying both the earlier removals and this replace.
                            ft.replace(R.id.fl_container, fragmentSVWC).commitAllowingStateLoss();//避免多次add fragment

                            // Only the SVWC list feeds this table.
                            List<AswSvwcData> dataList = data.getAswSvwcDataList();
                            if (dataList != null && dataList.size() > 0) {
                                //倒叙排列
                                List<AswSvwcData> newDataList = new ArrayList<>();
                                // After the loop, the last reply item becomes the first table row.
                                for (int i = dataList.size() - 1; i >= 0; i--) {
                                    newDataList.add(dataList.get(i));
                                }

                                Column<String> siCol = new Column<>("站号", "sid");
                                siCol.setFixed(true);
                                Column<String> siNName = new Column<>("站名", "sidName");
                                siNName.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        return name;
                                    }
                                });
                                Column<String> timeCol = new Column<>("观测时间", "datetime");
                                timeCol.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        s = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                        return s;
                                    }
                                });
                                // Unlike the other three tables, SVWC also pins the time column,
                                // so both station and time stay visible when scrolling to the
                                // deeper columns.
                                timeCol.setFixed(true);
                                // svwc10 through svwc100 supply the depth values, with 9999 or
                                // more shown as "-".
                                Column<Double> col10 = new Column<>("10cm", "svwc10");
                                col10.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col20 = new Column<>("20cm", "svwc20");
                                col20.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col30 = new Column<>("30cm", "svwc30");
                                col30.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col40 = new Column<>("40cm", "svwc40");
                                col40.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col50 = new Column<>("50cm", "svwc50");
                                col50.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col60 = new Column<>("60cm", "svwc60");
                                col60.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col80 = new Column<>("80cm", "svwc80");
                                col80.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col100 = new Column<>("100cm", "svwc100");
                                col100.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );


                                // The column order matches the other tables.
                                TableData<AswSvwcData> tableData = new TableData<>("", newDataList, siCol, siNName, timeCol,
                                        col10, col20, col30, col40, col50, col60, col80, col100);
                                // Fills st_table2, the SVWC table.
                                svwcTable.setTableData(tableData);

                            }
                        }
                    }

                    // Closes the loading view opened by requestSVWC.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * 土壤相对湿度图表
     */
    private void requestSRHU() {

        // Same flow for SRHU, the element used at first launch and whenever selectIndex is 0 or 1.
        loadingView.showLoading();

        //北京时间
        String startStr = etStartTime.getText().toString() + ":00";
        // Reads the end field as initData left it on first launch, or as the dialog last set it.
        String endStr = etEndTime.getText().toString() + ":00";
        //转格林时间
        long begin = DateUtils.addHours(DateUtils.parseLongDate(startStr, "yyyy-MM-dd HH:mm:ss"), -8);
        // The shifted values are reformatted below, so the query carries yyyy-MM-dd HH:mm:ss
        // strings.
        long end = DateUtils.addHours(DateUtils.parseLongDate(endStr, "yyyy-MM-dd HH:mm:ss"), -8);

        startStr = DateUtils.format(begin, "yyyy-MM-dd HH:mm:ss");
        endStr = DateUtils.format(end, "yyyy-MM-dd HH:mm:ss");

        //请求前删除fragment
        FragmentTransaction ft = fm.beginTransaction();
        // Existing chart fragments are queued for removal before the reply is known.
        if (fragmentSRHU != null) {
            ft.remove(fragmentSRHU);
        }
        if (fragmentSVWC != null) {
            ft.remove(fragmentSVWC);
        }
        if (fragmentSWWC != null) {
            ft.remove(fragmentSWWC);
        }
        if (fragmentSVMS != null) {
            ft.remove(fragmentSVMS);
        }

        // Queries with element, which initData and the SRHU tab leave as "SRHU" before calling
        // this method.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, startStr, endStr, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // Accepts the reply only while SRHU is still the current element.
                        if (null != data && "SRHU".equals(element)) {
                            // The chart gets the "%" unit and the relative-humidity title together
                            // with the whole reply.
                            fragmentSRHU = new SoilWaterDetailFragment().newInstance("%", "土壤相对湿度", data);
                            ft.replace(R.id.fl_container, fragmentSRHU).commitAllowingStateLoss();//避免多次add fragment

                            // The rows come from the hum list, whose beans use the hum10 to hum100
                            // fields.
                            List<AswHumData> dataList = data.getAswHumDataList();
                            if (dataList != null && dataList.size() > 0) {
                                //倒叙排列
                                List<AswHumData> newDataList = new ArrayList<>();
                                // The same reversal as the other tables, so the last item received
                                // is listed first.
                                for (int i = dataList.size() - 1; i >= 0; i--) {
                                    newDataList.add(dataList.get(i));
                                }

                                // The station column is fixed, but the time column is not, as in
                                // the SVMS and SWWC tables.
                                Column<String> siCol = new Column<>("站号", "sid");
                                siCol.setFixed(true);
                                Column<String> siNName = new Column<>("站名", "sidName");
                                siNName.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        return name;
                                    }
                                });
                                // Each row time is converted and split over two lines in the same
                                // way as the other tables.
                                Column<String> timeCol = new Column<>("观测时间", "datetime");
                                timeCol.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String s) {
                                        s = DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(s, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                        return s;
                                    }
                                });
                                // A value of 9999.0 or above shows "-"; a value such as 35.2 shows
                                // as 35.2.
                                Column<Double> col10 = new Column<>("10cm", "hum10");
                                col10.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col20 = new Column<>("20cm", "hum20");
                                col20.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col30 = new Column<>("30cm", "hum30");
                                col30.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col40 = new Column<>("40cm", "hum40");
                                col40.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col50 = new Column<>("50cm", "hum50");
                                col50.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col60 = new Column<>("60cm", "hum60");
                                col60.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                Column<Double> col80 = new Column<>("80cm", "hum80");
                                col80.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );
                                // Last depth column. The hum fields follow the same depth steps,
                                // with no 70 cm column.
                                Column<Double> col100 = new Column<>("100cm", "hum100");
                                col100.setFormat(
                                        new IFormat<Double>() {
                                            @Override
                                            public String format(Double o) {
                                                if (o >= 9999) {
                                                    return "-";
                                                }
                                                return o + "";
                                            }
                                        }
                                );


                                // Builds the table data from the reversed rows and eleven columns.
                                TableData<AswHumData> tableData = new TableData<>("", newDataList, siCol, siNName, timeCol,
                                        col10, col20, col30, col40, col50, col60, col80, col100);
                                // Fills st_table, the table the SRHU tab shows.
                                humTable.setTableData(tableData);

                            }
                        }
                    }

                    // Closes the loading view opened by requestSRHU.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * Opens AutoStationTimeDialog seeded with the given text parsed as yyyy-MM-dd HH:mm and passed
     * as the "dateTime" argument. The listener receives the chosen millis and decides which field
     * to update.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog stationTimeDialog = new AutoStationTimeDialog();
        long millis = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", millis);
        stationTimeDialog.setArguments(bundle);
        stationTimeDialog.setConfirmListener(listener);
        // Shown through the activity's fragment manager under the tag "editTimeDialog".
        stationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 设置表格配置信息
     */
    private void configTable(SmartTable table) {
        //允许缩放查看表格
        table.setZoom(true, 1f, 1f);
        //表格配置
        TableConfig config = table.getConfig();
        // Hides SmartTable's own column letters and row numbers, leaving only the data columns
        // built in the request methods.
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        // Header text is white at size 12 and sits on the colour background set below. Cell text
        // uses the black size 10 style on the next line.
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        //内容字体大小及颜色
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        // Table titles are off, so the empty title given to each TableData is never drawn.
        config.setShowTableTitle(false);
        // Header rows get 16 dp of vertical padding, converted to pixels for the screen density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        // Gives every header row the same solid background, parsed from the hex colour string.
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));

    }
}
