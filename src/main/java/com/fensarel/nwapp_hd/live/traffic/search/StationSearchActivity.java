/*
 * Lets the user pick an automatic station, either by typing a station number or name or by
 * choosing a district in a city picker and then a station in a spinner, along with a start and end
 * time. It then opens StationInfoActivity with the station id and both times converted by
 * DateUtils.bjToUtc. initView builds "id,name" strings from MyApplication.getStationInfo, and
 * MyTextWatcher filters them into a popup ListView as the user types. The radio group decides
 * whether searchStation reads the typed text or codeStr, which wheel and its spinner listener set.
 * setListener dereferences views that initView assigns, so initView must run first.
 */
package com.fensarel.nwapp_hd.live.traffic.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatSpinner;

import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.StationInfo;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.citypicker.CityPickerView;
import com.fensarel.nwapp_hd.view.citypicker.OnCityItemClickListener;
import com.fensarel.nwapp_hd.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp_hd.view.citypicker.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自动站查询页
 */

public class StationSearchActivity extends BaseToolBarActivity {
    EditText etCity;
    AppCompatSpinner spinner;
    AutoCompleteTextView atvStationNo;
    EditText etStarttime;
    EditText etEndtime;
    Button btnSearch;
    RadioGroup rgStationTab;
    RadioButton rbStation;
    RadioButton rbCityStation;
    LinearLayout llCityStation;
    LinearLayout llStation;
    /**
     * Created with the activity, but initView must call init(this) before wheel can show the
     * picker.
     */
    CityPickerView mCityPickerView = new CityPickerView();
    /**
     * Id of the last district returned by the picker, used as the key into
     * MyApplication.getCityCode; it keeps its old value when a selection carries no district.
     */
    private String districtId;
    /**
     * Holds the full "id,name" entry chosen in the area path, or defaultTip when the district has
     * no stations; it stays null until something is chosen. searchStation reads it only when the
     * area tab is checked.
     */
    private String codeStr;
    /**
     * Holds one "id,name" string per StationInfo; this is the text MyTextWatcher searches.
     */
    private List<String> stations;
    private MyTextWatcher myTextWatcher;
    private ArrayAdapter mSearchCityAdapter;
    private ListView mSearchCityLv;
    /**
     * Backing list of mSearchCityAdapter. The watcher clears and refills this same instance and
     * then notifies, so the adapter must keep this list object.
     */
    private List<String> mSearchCityList;
    /**
     * Serves both as the spinner's only item when an area has no stations and as a sentinel value
     * in codeStr, which searchStation refuses to search.
     */
    private String defaultTip = "该区域没有站点";

    public StationSearchActivity() {
        super(R.layout.activity_search, R.string.title_activity_station_search);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mSearchCityLv = (ListView) findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityAdapter = new ArrayAdapter<>(this, R.layout.lv_search_city, mSearchCityList);
        mSearchCityLv.setAdapter(mSearchCityAdapter);
        mSearchCityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is "id,name". setText fires MyTextWatcher again, but such an entry is
                // longer than five characters, so the watcher returns early and leaves the list
                // alone until it is hidden below.
                String s = mSearchCityList.get(position);
                atvStationNo.setText(s);
                // Moves the cursor to the end of the inserted text.
                atvStationNo.setSelection(s.length());
                searchStation();
                mSearchCityLv.setVisibility(View.GONE);
            }
        });
        /* 切换地区和站号 */
        rgStationTab = (RadioGroup) $(R.id.rg_station_tab);
        //按钮
        rbStation = (RadioButton) $(R.id.rb_station);
        rbCityStation = (RadioButton) $(R.id.rb_city_station);
        //布局
        llCityStation = (LinearLayout) $(R.id.ll_city_station);
        llStation = (LinearLayout) $(R.id.ll_station);
        //控件
        etCity = (EditText) $(R.id.et_city);
        spinner = (AppCompatSpinner) $(R.id.sp_city);
        atvStationNo = (AutoCompleteTextView) $(R.id.atv_station_no);
        List<StationInfo> stationInfo = MyApplication.getStationInfo();
        stations = new ArrayList<>();
        for (int i = 0; i < stationInfo.size(); i++) {
            // For example, id "A" and name "B" give "A,B". The comma is what searchStation and the
            // watcher rely on to tell the id apart from the name.
            stations.add(stationInfo.get(i).getStaId() + "," + stationInfo.get(i).getStaName());
            Log.d(TAG, "initView: " + stationInfo.get(i).getStaId() + " " + stationInfo.get(i).getStaName());
        }
        myTextWatcher = new MyTextWatcher();
        atvStationNo.addTextChangedListener(myTextWatcher);
        etStarttime = (EditText) $(R.id.et_starttime);
        etEndtime = (EditText) $(R.id.et_endtime);
        long current = System.currentTimeMillis();
        // The start defaults to 24 hours before now (24 * 3600000 ms) and the end to now. Both use
        // the minute-precision format that onClick and searchStation parse back.
        etStarttime.setText(DateUtils.format(current - 24 * 3600000, "yyyy-MM-dd HH:mm"));
        etEndtime.setText(DateUtils.format(current, "yyyy-MM-dd HH:mm"));
        btnSearch = (Button) $(R.id.btn_search);
        // Must run before mCityPickerView.showCityPicker is called in wheel.
        mCityPickerView.init(this);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first press of back only closes an open suggestion list; the activity finishes
                // only when the list is already hidden.
                if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                    mSearchCityLv.setVisibility(View.GONE);
                } else {
                    StationSearchActivity.this.finish();
                }
            }
        });
    }


    @Override
    protected void setListener() {
        super.setListener();
        // These clicks go to this activity's onClick.
        etCity.setOnClickListener(this);
        etStarttime.setOnClickListener(this);
        etEndtime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        rgStationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_city_station:
                        // peekDecorView may return null, so the keyboard is hidden only when a
                        // decor view exists.
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        /* 显示区域搜索界面 */
                        llCityStation.setVisibility(View.VISIBLE);
                        llStation.setVisibility(View.GONE);
                        // Hides the suggestions so they don't stay over the area layout; switching
                        // back to the station tab doesn't reopen them until the text changes.
                        mSearchCityLv.setVisibility(View.GONE);
                        break;
                    case R.id.rb_station:
                        /* 显示站号界面 */
                        llStation.setVisibility(View.VISIBLE);
                        llCityStation.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_starttime:
                final AutoStationTimeDialog starttimeDialog = new AutoStationTimeDialog();
                String startTime = etStarttime.getText().toString();
                // If the field is empty, the dialog keeps its own default time.
                if (startTime.length() > 0) {
                    starttimeDialog.setTime(DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm"));
                }
                starttimeDialog.show(getSupportFragmentManager(), "starttimeDialog");
                starttimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        // Writes the confirmed time back in the same format that searchStation
                        // parses.
                        etStarttime.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        starttimeDialog.dismiss();
                    }
                });
                break;
            case R.id.et_endtime:
                final AutoStationTimeDialog endtimeDialog = new AutoStationTimeDialog();
                String endTime = etEndtime.getText().toString();
                if (endTime.length() > 0) {
                    endtimeDialog.setTime(DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm"));
                }
                endtimeDialog.show(getSupportFragmentManager(), "endtimeDialog");
                endtimeDialog.setConfirmListener(new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        etEndtime.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
                        endtimeDialog.dismiss();
                    }
                });
                break;
            case R.id.et_city:
                // Tapping the city field opens the district picker.
                wheel();
                break;
            case R.id.btn_search:
                searchStation();
                break;
            default:
                break;
        }
    }

    /**
     * 查询自动站
     */
    private void searchStation() {
        // The intent is built first, and every validation failure returns before startActivity.
        Intent intent = new Intent(StationSearchActivity.this, StationInfoActivity.class);
        String station = "";
        // Any checked id other than rb_station takes the area path, including -1 when nothing is
        // checked.
        if (rgStationTab.getCheckedRadioButtonId() == R.id.rb_station) {
            station = atvStationNo.getText().toString();
            if (TextUtils.isEmpty(station)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            }
            if (station.contains(",")) {
                // Reduces "A,B" to "A"; a plain id passes through unchanged.
                station = station.split(",")[0];
            }
            // Scans every station for an exact, case-sensitive id match; text that only matches a
            // name is rejected.
            boolean isFlag = false;
            List<StationInfo> stationInfo = MyApplication.getStationInfo();
            for (StationInfo staInfo : stationInfo) {
                if (station.equals(staInfo.getStaId())) {
                    isFlag = true;
                    break;
                }
            }
            if (!isFlag) {
                ToastUtil.showToast("无此站号");
                return;
            }
            intent.putExtra("staid", station);
        } else {
            // codeStr is null until a station is picked, so this check also covers the case where
            // nothing has been chosen yet.
            station = codeStr;
            if (TextUtils.isEmpty(station)) {
                ToastUtil.showToast("站号不能为空!");
                return;
            }
            // The sentinel means the chosen district had no stations.
            if (TextUtils.equals(station, defaultTip)) {
                ToastUtil.showToast(defaultTip);
                return;
            }
            // Area entries keep only strings with at least two comma parts, so this always reduces
            // them to the id.
            if (station.contains(",")) {
                station = station.split(",")[0];
            }
            intent.putExtra("staid", station);
        }
        // Each field is parsed at minute precision, converted with DateUtils.bjToUtc, and sent
        // with seconds, as in "yyyy-MM-dd HH:mm:ss".
        long l = DateUtils.parseLongDate(etStarttime.getText().toString(), "yyyy-MM-dd HH:mm");
        long starttime = DateUtils.bjToUtc(l);
        intent.putExtra("starttime", DateUtils.format(starttime, "yyyy-MM-dd HH:mm:ss"));
        long l1 = DateUtils.parseLongDate(etEndtime.getText().toString(), "yyyy-MM-dd HH:mm");
        long endtime = DateUtils.bjToUtc(l1);
        intent.putExtra("endtime", DateUtils.format(endtime, "yyyy-MM-dd HH:mm:ss"));
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade animations on every finish, including the one from the back button.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 选择城市区域
     */
    private void wheel() {
        // Each call installs a fresh config and listener, so the picker always reports back to the
        // current activity state.
        CityConfig cityConfig = new CityConfig.Builder().title("选择城市").build();
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                StringBuilder stringBuilder = new StringBuilder();
                if (province != null) {
                    stringBuilder.append(province.getName() + ",");
                }

                if (city != null) {
                    stringBuilder.append(city.getName() + ",");
                }

                if (district != null) {
                    stringBuilder.append(district.getName());
                    // districtId is only updated when a district is present.
                    districtId = district.getId();
                }

                // The text is built as "province,city,district"; if there is no district it ends
                // in a trailing comma.
                etCity.setText("" + stringBuilder.toString());
                Map<String, ArrayList> cityCode = MyApplication.getCityCode();
                // There are three outcomes: the key is absent, its list is null or empty, or it
                // has stations.
                if (cityCode.containsKey(districtId)) {
                    List<String> codeStrs = cityCode.get(districtId);
                    if (codeStrs != null && codeStrs.size() > 0) {
                        ArrayList<String> stationNames = new ArrayList<>();
                        final ArrayList<String> stationCodes = new ArrayList<>();
                        // Each entry is split on commas, and entries with no name part are
                        // dropped. Adding to both lists together keeps stationNames and
                        // stationCodes aligned by index, which the listener below relies on.
                        for (String codeStr : codeStrs) {
                            String[] code = codeStr.split(",");
                            if (code.length > 1) {
                                stationNames.add(code[1]);
                                stationCodes.add(codeStr);
                            }
                        }
                        // The spinner shows names only; the listener maps the position back to the
                        // full entry.
                        spinner.setAdapter(new ArrayAdapter<String>(StationSearchActivity.this, android.R.layout.simple_spinner_item, stationNames));
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Stores the whole "id,name"; searchStation strips it down to the
                                // id later.
                                codeStr = stationCodes.get(position);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    } else {
                        // The old listener is removed before the placeholder adapter is set, so a
                        // selection event can't index the previous district's stationCodes.
                        // codeStr is then set to the sentinel.
                        spinner.setOnItemSelectedListener(null);
                        codeStr = defaultTip;
                        spinner.setAdapter(new ArrayAdapter<String>(StationSearchActivity.this, android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                        ToastUtil.showToast("没有该城市站点信息!");
                    }
                } else {
                    // Same handling as above, for a district with no entry in the map.
                    spinner.setOnItemSelectedListener(null);
                    codeStr = defaultTip;
                    spinner.setAdapter(new ArrayAdapter<String>(StationSearchActivity.this, android.R.layout.simple_spinner_item, new String[]{defaultTip}));
                    ToastUtil.showToast("没有该城市站点信息!");
                }
            }

            @Override
            public void onCancel() {
                // Cancelling leaves etCity, districtId and codeStr as they were.
                ToastUtil.showToast("已取消");
            }
        });
        mCityPickerView.showCityPicker();
    }

    /**
     * Runs on every edit of atvStationNo and refills the suggestion list from stations.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String stationNo = s.toString();
            // Text longer than five characters leaves the current suggestions untouched; this is
            // what lets a full "id,name" from a list click through without refiltering.
            if (stationNo.length() > 5) {
                return;
            }
            // Text made only of digits and Q or q is uppercased before matching, so "q12" searches
            // for "Q12". Any other text is searched as typed.
            Pattern pattern = Pattern.compile("^[Qq0-9]+$");
            Pattern pattern1 = Pattern.compile("^[\\u4E00-\\u9FA5]+$");
            Matcher matcher = pattern.matcher(stationNo);
            Matcher matcher1 = pattern1.matcher(stationNo);
            if (matcher.matches()) {
                stationNo = stationNo.toUpperCase();
            }
            // Matches a substring anywhere in "id,name", so the input can hit either part. For
            // example, "12" matches every entry that contains "12" in its id or its name.
            if (!TextUtils.isEmpty(stationNo)) {
                mSearchCityList.clear();
                for (int i = 0; i < stations.size(); i++) {
                    if (stations.get(i).indexOf(stationNo) != -1) {
                        mSearchCityList.add(stations.get(i));
                    }
                }
                // With matches, the list is refreshed, scrolled to the top and shown; with none, a
                // toast is shown and the list is hidden.
                if (mSearchCityList.size() > 0) {
                    mSearchCityAdapter.notifyDataSetChanged();
                    mSearchCityLv.setSelection(0);
                    mSearchCityLv.setVisibility(View.VISIBLE);
                } else {
                    showToast("没有找到您要的站号或站名!");
                    mSearchCityLv.setVisibility(View.GONE);
                }
            } else {
                // Clearing the field empties and hides the list.
                mSearchCityList.clear();
                mSearchCityAdapter.notifyDataSetChanged();
                mSearchCityLv.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
