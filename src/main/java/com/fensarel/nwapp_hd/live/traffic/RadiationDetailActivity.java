/*
 * Shows one station's radiation observations over a time window as a chart fragment and a
 * SmartTable, for one of two elements, BFL or FZD. initParms builds the default window from the
 * launching observation's time. initData fills the fields and loads BFL, and onClick handles time
 * editing, searching, switching element and toggling the table. Each request method reads the
 * start and end fields, shifts them back eight hours and queries the service with the current
 * element. On success it swaps that element's chart into fl_container and rebuilds its table, with
 * the shared element field deciding both which request runs and whether a reply is applied.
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
import com.fensarel.nwapp_hd.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_hd.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.RadiationDetailFragment;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.List;

public class RadiationDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "SoilWaterDetailActivity";
    private SmartTable<RadiationBfData> stBfl;
    private SmartTable<RadiationFzdData> stFzd;
    private EditText etStartTime;
    private EditText etEndTime;
    private String sid;
    private String name;
    private String startTime;
    private String endTime;
    private TextView tvBFL;
    private TextView tvFZD;
    /**
     * Sent as the data type on every period request, for both elements; nothing in this class
     * changes it.
     */
    private String dataType = "Radiation";
    /**
     * Element being viewed, BFL or FZD. It starts as BFL to match the BFL tab selected in
     * setListener and the first request in initData; search, show-data and both success callbacks
     * branch on it.
     */
    private String element = "BFL";
    private Button btnShowData;
    /**
     * True while a table is visible. Show-data toggles it and both element tabs force it true, so
     * the next show-data press after switching tabs hides both tables.
     */
    private boolean isShowDetail;
    private LoadingView loadingView;
    private TextView tvSid;
    private Button btnSearch;
    private FragmentManager fm;
    /**
     * Chart fragment last committed for each element; every new request queues removal of
     * whichever of these exists before its replacement is committed.
     */
    private RadiationDetailFragment fragmentBfl;
    private RadiationDetailFragment fragmentFzd;
    private FrameLayout flContainer;

    public RadiationDetailActivity() {
        super(R.layout.activity_radiation_detail, R.string.title_radiation_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The observation bean carries the station number and name plus the latest BFL and FZD
            // readings that the default time window is built from.
            ObserveData observeData = (ObserveData) extras.getSerializable("observeData");
            String elementType = extras.getString("elementType");
            sid = observeData.getSid();
            name = observeData.getName();
            String date = "";
            // The time is read from the bean matching the requested element; for any other element
            // type date stays an empty string.
            if ("BFL".equals(elementType)) {
                date = observeData.getRadiationBfData().getDatetime();
            } else if ("FZD".equals(elementType)) {
                date = observeData.getRadiationFzdData().getDatetime();
            }
            long parseDate = DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm");
            // Eight hours are added so the fields show the shifted clock time, and the request
            // methods subtract the same eight hours before querying. For example an observation at
            // 06:00 gives an end of 14:00 and a start of 14:00 one day earlier.
            long dateTimeLong = DateUtils.addHours(parseDate,8);
            endTime = DateUtils.format(dateTimeLong, "yyyy-MM-dd HH:mm");
            // The default window is the 24 hours ending at the observation time.
            startTime = DateUtils.format(DateUtils.addDays(dateTimeLong, -1), "yyyy-MM-dd HH:mm");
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
        tvBFL = findViewById(R.id.tv_BFL);
        tvFZD = findViewById(R.id.tv_FZD);
        stBfl = findViewById(R.id.st_table_BFL);
        stFzd = findViewById(R.id.st_table_FZD);
        // Both tables get the same header style, fonts and hidden sequence columns, so switching
        // element keeps one look.
        configTable(stBfl);
        configTable(stFzd);
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before requestBFL, which calls showLoading on it.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        // The request methods read these text fields, not the startTime and endTime fields, so
        // they must be filled before the first request below.
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        // The subtitle uses the station name taken from the observation bean.
        setSubtitle("站名:" + name);
        requestBFL();
    }

    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvFZD.setOnClickListener(this);
        tvBFL.setOnClickListener(this);
        // Marks the BFL tab active to agree with the default element and with the BFL request made
        // in initData.
        tvBFL.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String stTime;
        String enTime;
        int dayDiff;
        switch (v.getId()) {
            case R.id.et_starttime:
                // The dialog opens at the time currently shown in the field; confirming only
                // rewrites the field, and nothing is requested until search is pressed.
                showTimeDialog(etStartTime.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(etEndTime.getText() + "", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                    }
                });
                break;
            case R.id.btn_search:
                stTime = etStartTime.getText().toString();
                enTime = etEndTime.getText().toString();
                // Day count between the two parsed field values, taken from DateUtils and checked
                // against the 30 day limit below.
                dayDiff = DateUtils.calcDaysInterval(DateUtils.parseDate(stTime, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(enTime, "yyyy-MM-dd HH:mm"));
                // Plain string comparison orders correctly here because both fields use the
                // fixed-width yyyy-MM-dd HH:mm pattern; equal times fail this check just like a
                // reversed range.
                if (enTime.compareTo(stTime) > 0) {
                    // A range of up to 30 days by calcDaysInterval passes; a longer one shows a
                    // toast and sends no request.
                    if (dayDiff <=30){
                        // Search reruns the request for whichever element tab is active, with the
                        // edited times.
                        switch (element){
                            case "BFL":
                                requestBFL();
                                break;
                            case "FZD":
                                requestFZD();
                                break;
                            default:
                                break;
                        }
                    }else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
            case R.id.btn_show_data:
                // When hidden, only the current element's table is shown; when shown, both tables
                // are hidden whatever the element.
                if(!isShowDetail){
                    switch (element){
                        case "BFL":
                            stBfl.setVisibility(View.VISIBLE);
                            stFzd.setVisibility(View.GONE);
                            break;
                        case "FZD":
                            stFzd.setVisibility(View.VISIBLE);
                            stBfl.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    isShowDetail = true;
                }else{
                    stBfl.setVisibility(View.GONE);
                    stFzd.setVisibility(View.GONE);
                    isShowDetail = false;
                }
                break;
            case R.id.tv_BFL:
                tvBFL.setSelected(true);
                tvFZD.setSelected(false);
                // element must change before requestBFL runs, because the request sends it and the
                // callback discards the reply unless it still equals BFL.
                element = "BFL";
                requestBFL();
                setTitle("曝辐量观测数据时序图");
                // Switching tab always shows that element's table and hides the other, even if
                // tables were hidden before.
                stBfl.setVisibility(View.VISIBLE);
                stFzd.setVisibility(View.GONE);
                isShowDetail = true;
                break;
            case R.id.tv_FZD:
                tvBFL.setSelected(false);
                tvFZD.setSelected(true);
                // Set before requestFZD for the same reason as the BFL tab: the request and its
                // callback both read element.
                element = "FZD";
                requestFZD();
                setTitle("辐照度观测数据时序图");
                stFzd.setVisibility(View.VISIBLE);
                stBfl.setVisibility(View.GONE);
                isShowDetail = true;
                break;
            default:
                break;
        }
    }
    //请求辐照度
    private void requestFZD() {
        loadingView.showLoading();
        // Seconds are appended to fit the parser pattern, then eight hours are subtracted, undoing
        // the display shift. For example a field value of 14:30 becomes 14:30:00 and is sent as
        // 06:30:00.
        String stTime = etStartTime.getText().toString() + ":00";
        String enTime = etEndTime.getText().toString() + ":00";
        stTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(stTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
        enTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(enTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");

//        刷新布局 替换
        fm =  getSupportFragmentManager();
        // The transaction is begun now and captured by the callback; the removals queued here take
        // effect only when the success branch commits it together with the replacement.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if(fragmentBfl != null){
            fragmentTransaction.remove(fragmentBfl);//移除BFL的fragment
        }
        if(fragmentFzd != null){
            fragmentTransaction.remove(fragmentFzd);
        }

        // The reply arrives asynchronously, possibly after the user has switched to the other
        // element.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, stTime, enTime, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // The element check drops a reply that lands after the user switched to
                        // BFL, so a late FZD reply cannot replace the BFL chart and table.
                        if (data != null && "FZD".equals(element)) {
                        //1.绘制折线图
                            new RadiationDetailFragment();
                            // The fragment gets the unit and element label strings together with
                            // the whole response, and draws its line chart from that.
                            fragmentFzd = RadiationDetailFragment.newInstance("瓦/平方米", "辐照度", data);
                            fragmentTransaction.replace(R.id.fl_container, fragmentFzd).commitAllowingStateLoss();
                        //2.绘制表格图
                            List<RadiationFzdData> radiationFzds = data.getRadiationFzdDataList();
                            if (radiationFzds != null && radiationFzds.size() > 0) {
                                // The second Column argument names the bean field read for each
                                // row; the station number column stays fixed while the others
                                // scroll sideways.
                                Column<String> sid = new Column<>("站号", "sid");
                                sid.setFixed(true);
                                Column<String> name = new Column<>("站名", "sidName");
                                // Inside this callback the local Column called name shadows the
                                // field, so the formatter reaches the station name through
                                // RadiationDetailActivity.this and ignores the cell value.
                                name.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String t) {
                                        return RadiationDetailActivity.this.name;
                                    }
                                });
                                Column<String> datetime = new Column<>("观测时间", "datetime");
                                // Parses the row time with seconds, converts it with utcToBj and
                                // puts date and time on two lines to keep the column narrow.
                                datetime.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String t) {
                                        //世界时转北京时
                                        return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(t, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                });
                                Column<Integer> fzdTotal = new Column<>("总辐射", "fzdTotal");
                                // Readings of 9999 or more print as a dash, so 9999 shows - while
                                // 812 shows 812; the same rule is repeated for each of the five
                                // value columns.
                                fzdTotal.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer >= 9999 ? "-" : integer + "";
                                    }
                                });
                                Column<Integer> fzdNet = new Column<>("净辐射", "fzdNet");
                                fzdNet.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer >= 9999 ? "-" : integer + "";
                                    }
                                });
                                Column<Integer> fzdDirect = new Column<>("直接辐射", "fzdDirect");
                                fzdDirect.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer >= 9999 ? "-" : integer + "";
                                    }
                                });
                                Column<Integer> fzdScat = new Column<>("散射辐射", "fzdScat");
                                fzdScat.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer >= 9999 ? "-" : integer + "";
                                    }
                                });
                                Column<Integer> fzdReflect = new Column<>("反射辐射", "fzdReflect");
                                fzdReflect.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer >= 9999 ? "-" : integer + "";
                                    }
                                });
                                // Columns appear in the order passed here, station number first,
                                // then name, time and the five readings.
                                TableData tableData = new TableData<>("", radiationFzds, sid, name, datetime, fzdTotal, fzdNet, fzdDirect, fzdScat, fzdReflect);
                                stFzd.setTableData(tableData);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    //请求曝辐量
    private void requestBFL() {
        loadingView.showLoading();
        String stTime = etStartTime.getText().toString() + ":00";
        String enTime = etEndTime.getText().toString() + ":00";
        // Same conversion as in requestFZD: seconds appended, then eight hours subtracted before
        // sending.
        stTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(stTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
        enTime = DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(enTime, "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");

        //刷新布局 替换
        fm =  getSupportFragmentManager();
        // As in requestFZD, the removals only take effect if the success branch commits this
        // transaction.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if(fragmentBfl != null){
            fragmentTransaction.remove(fragmentBfl);//移除BFL的fragment
        }
        if(fragmentFzd != null){
            fragmentTransaction.remove(fragmentFzd);
        }
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType, stTime, enTime, element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // Applied only while BFL is still the active element, so a reply arriving
                        // after a switch to FZD is ignored.
                        if (data != null && "BFL".equals(element)) {
                            //1.绘制折线图
                            new RadiationDetailFragment();
                            // Chart fragment for BFL, labelled with its own unit and element
                            // strings.
                            fragmentBfl = RadiationDetailFragment.newInstance("兆焦/平方米", "曝辐量", data);
                            fragmentTransaction.replace(R.id.fl_container, fragmentBfl).commitAllowingStateLoss();
                           //2.绘制表格
                            List<RadiationBfData> radiationBfs = data.getRadiationBfDataList();
                            // Only a non-empty list replaces the BFL table data.
                            if (radiationBfs != null && radiationBfs.size() > 0) {
                                Column<String> sid = new Column<>("站号", "sid");
                                sid.setFixed(true);
                                Column<String> name = new Column<>("站名", "sidName");
                                name.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String t) {
                                        // Reaches the activity's station name past the local
                                        // Column that shadows it; the cell value is not used.
                                        return RadiationDetailActivity.this.name;
                                    }
                                });
                                Column<String> datetime = new Column<>("观测时间", "datetime");
                                datetime.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String t) {
                                        //世界时转北京时
                                        return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(t, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                });
                                // BFL values are Double, so they print with a decimal point, for
                                // example 12.5 or 3.0; 9999.0 and above print as a dash.
                                Column<Double> bfTotal = new Column<>("总辐射", "bfTotal");
                                bfTotal.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999 ? "-" : aDouble + "";
                                    }
                                });
                                Column<Double> bfNet = new Column<>("净辐射", "bfNet");
                                bfNet.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999 ? "-" : aDouble + "";
                                    }
                                });
                                Column<Double> bfDirect = new Column<>("直接辐射", "bfDirect");
                                bfDirect.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999 ? "-" : aDouble + "";
                                    }
                                });
                                Column<Double> bfScat = new Column<>("散射辐射", "bfScat");
                                bfScat.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999 ? "-" : aDouble + "";
                                    }
                                });
                                Column<Double> bfReflect = new Column<>("反射辐射", "bfReflect");
                                bfReflect.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double aDouble) {
                                        return aDouble >= 9999 ? "-" : aDouble + "";
                                    }
                                });
                                TableData tableData = new TableData<>("", radiationBfs, sid, name, datetime, bfTotal, bfNet, bfDirect, bfScat, bfReflect);
                                // Builds the BFL table from the same column layout as the FZD one,
                                // with the Double exposure fields.
                                stBfl.setTableData(tableData);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Hides the loading view shown when this BFL request started.
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * Hands the dialog the field's time in milliseconds under the dateTime argument along with the
     * caller's listener; the local endTime only shadows the field and leaves it unchanged.
     */
    public void showTimeDialog(String tm, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        long endTime = DateUtils.parseLongDate(tm, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", endTime);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(listener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Gives each table zooming, hides the row and column sequence headers and the table title, and
     * sets white 12 header text over a blue header with black 10 content text.
     */
    private void configTable(SmartTable table) {
        table.setZoom(true, 1, 1);
        TableConfig config = table.getConfig();
        config.setShowXSequence(false);
        config.setShowYSequence(false);
        config.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        config.setShowTableTitle(false);
        // The header padding is given in dp and converted to pixels for the current screen
        // density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
