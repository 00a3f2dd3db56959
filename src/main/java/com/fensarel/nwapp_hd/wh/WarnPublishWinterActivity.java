/*
 * Lets a user fill in and send a winter weather observation. The checked option in rg_type sets
 * warnString, which decides which inputs, hints and input types are shown, and submit checks the
 * visible inputs and hands them to a PublishDialog, closing the screen with RESULT_OK once that
 * dialog reports a submit. The field location starts from the cached default city or fixed Wuhan
 * coordinates. It is then updated by a one-shot AMap fix, a server lookup or a point returned from
 * SelectMapActivity, and its coordinates go to the station query and to the dialog. Stations load
 * from the server as "sid,name" strings, are filtered by the station text watcher, and a default
 * is preselected from the user's admin code.
 */
package com.fensarel.nwapp_hd.wh;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fensarel.nwapp_hd.CommonDialog;
import com.fensarel.nwapp_hd.PublishDialog;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.ImageSelectAdapter;
import com.fensarel.nwapp_hd.adapter.StationAdapter;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.StationResponse;
import com.fensarel.nwapp_hd.bean.UserLocation;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.GlideEngine;
import com.fensarel.nwapp_hd.util.SoftHideKeyBoardUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WarnPublishWinterActivity extends AppCompatActivity {

    private LinearLayout ll_head;
    private TextView tvLocation;
    private LinearLayout select_location;
    private LinearLayout ll_location, ll_check, ll_station, ll_phenomenon;
    private MultiLineRadioGroup rg_type;
    private TextView tv_time, tv_time1;
    /**
     * Phenomenon sent with every submit. The first button of ll_check_phenomena is checked before
     * its listener is registered, so this default stays until the user checks a different button,
     * whose tag then replaces it.
     */
    private String phenomena = "48 雾凇";
    private EditText et1, et2, station;
    /**
     * Tag of the checked rg_type button. It starts empty and is set by the rg_type listener;
     * submit refuses an empty value, and the cb_wint listener and the ll_time1 logic compare it
     * with "相态".
     */
    private String warnString = "";
    private RecyclerView rv_img, mSearchCityLv, lv_time_change, lv_time;
    private CityManage location;
    private ImageSelectAdapter adapter;
    /**
     * Image files picked in the gallery, in pick order. They are given to the grid adapter at
     * creation and to PublishDialog on submit, and submit requires at least one when the checked
     * type id is R.id.bb.
     */
    private List<File> files = new ArrayList<>();
    private CheckBox cb_wint;
    private LinearLayout ll_time1;
    private TextView hint, unit, time_name;
    private RadioGroup ll_check_phenomena;
    private LinearLayout ll_value1, ll_value2, select_value, ll_select_station, select_time_change;
    private TextView tv_value, tv_time_change, time_name_change, tv_img;
    private RecyclerView lv_value;
    private View v1;
    /**
     * Pixel width available to the image grid: screen width less 60dp, later split into three
     * cells.
     */
    private int width;
    private UserEntity userEntity;
    /**
     * Admin code of the stored user, read in getStation to choose the default station.
     */
    private String adminCode;

    private final static int CHOOSE_FROM_ALBUM = 3;
    private static final int PERMISSON_REQUESTCODE = 0;
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nwapp_hd";
    /**
     * Permissions checked before opening the gallery; any that findDeniedPermissions returns are
     * requested together after the user agrees in a CommonDialog.
     */
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA};
    private LoadingView loadingView;
    /**
     * One-shot AMap location client, created in initLocation and stopped and destroyed in
     * onDestroy. It stays null if construction throws, and each use checks for that.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption option = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window flags apply from the first layout; ll_head is
        // later padded by the status bar height to keep the header below the transparent bar.
        setLightStatusBar();
        setContentView(R.layout.activity_warn_publish_winter);
        mSearchCityLv = findViewById(R.id.lv_search_city);
        v1 = findViewById(R.id.v1);
        tv_img = findViewById(R.id.tv_img);
        lv_time_change = findViewById(R.id.lv_time_change);
        lv_time = findViewById(R.id.lv_time);
        ll_time1 = findViewById(R.id.ll_time1);
        lv_value = findViewById(R.id.lv_value);
        ll_location = findViewById(R.id.ll_location);
        ll_check = findViewById(R.id.ll_check);
        cb_wint = findViewById(R.id.cb_wint);
        // The extra time row ll_time1 is shown only while the box is ticked and the current type
        // is "相态". In every other case tv_time1 is cleared, so a time chosen earlier is not left
        // behind while the row is hidden.
        cb_wint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && warnString.equals("相态")) {
                    ll_time1.setVisibility(View.VISIBLE);
                } else {
                    tv_time1.setText("");
                    ll_time1.setVisibility(View.GONE);
                }
            }
        });
        ll_station = findViewById(R.id.ll_station);
        ll_phenomenon = findViewById(R.id.ll_phenomenon);
        hint = findViewById(R.id.hint);
        unit = findViewById(R.id.unit);
        time_name = findViewById(R.id.time_name);
        ll_check_phenomena = findViewById(R.id.ll_check_phenomena);
        ((RadioButton) ll_check_phenomena.getChildAt(0)).setChecked(true);
        ll_select_station = findViewById(R.id.ll_select_station);
        select_time_change = findViewById(R.id.select_time_change);
        time_name_change = findViewById(R.id.time_name_change);
        // Toggles the station list. On first open mSearchCityList is filled from all loaded
        // stations; afterwards the list keeps whatever the last search left in it and is only
        // redrawn.
        ll_select_station.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchCityLv.getVisibility() == View.GONE) {
                    mSearchCityLv.setVisibility(View.VISIBLE);
                    if (mSearchCityList.isEmpty()) {
                        mSearchCityList.addAll(stations);
                        stationAdapter.setStrings(mSearchCityList);
                    } else {
                        stationAdapter.notifyDataSetChanged();
                    }
                } else {
                    mSearchCityLv.setVisibility(View.GONE);
                }
            }
        });
        mSearchCityLv.setLayoutManager(new LinearLayoutManager(this));
        lv_time_change.setLayoutManager(new LinearLayoutManager(this));
        lv_time.setLayoutManager(new LinearLayoutManager(this));
        lv_value.setLayoutManager(new LinearLayoutManager(this));
        tv_time = findViewById(R.id.tv_time);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_time_change = findViewById(R.id.tv_time_change);
        // Starts with the current hour in the 15-character hour format; the type branches below
        // lengthen it to 18 characters with "00分" or cut it back to 15, depending on whether
        // minutes are needed.
        tv_time.setText(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日 HH时"));
        et1 = findViewById(R.id.et1);
        et2 = findViewById(R.id.et2);
        select_value = findViewById(R.id.select_value);
        // Each opening builds a fresh adapter over four fixed values; tapping one writes it into
        // tv_value and hides the list, and tapping the button while the list is open just hides
        // it.
        select_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_value.getVisibility() == View.GONE) {
                    lv_value.setVisibility(View.VISIBLE);
                    List<String> strings = new ArrayList<String>();
                    strings.add("50(液态)");
                    strings.add("60(液态)");
                    strings.add("68(混合)");
                    strings.add("70(固态)");
                    StationAdapter stationAdapter = new StationAdapter(WarnPublishWinterActivity.this, strings);
                    stationAdapter.setOnItemClickListener(new StationAdapter.OnItemClickListener() {
                        @Override
                        public void onItem(int postion) {
                            tv_value.setText(strings.get(postion));
                            lv_value.setVisibility(View.GONE);
                        }
                    });
                    lv_value.setAdapter(stationAdapter);
                } else {
                    lv_value.setVisibility(View.GONE);
                }
            }
        });
        ll_value2 = findViewById(R.id.ll_value2);
        ll_value1 = findViewById(R.id.ll_value1);
        tv_value = findViewById(R.id.tv_value);
        rg_type = findViewById(R.id.rg_type);
        ll_check_phenomena.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked button's tag, not its text, becomes the phenomenon sent with the
                // report.
                phenomena = (String) ll_check_phenomena.findViewById(i).getTag();

            }
        });
        // Runs on every type change. It first closes the three drop-down lists, then clears the
        // inputs when needed, then stores the new tag and sets inputs, hints and visible rows for
        // it.
        rg_type.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                if (lv_time_change.getVisibility() == View.VISIBLE) {
                    lv_time_change.setVisibility(View.GONE);
                }
                if (mSearchCityLv.getVisibility() == View.VISIBLE) {
                    mSearchCityLv.setVisibility(View.GONE);
                }
                if (lv_value.getVisibility() == View.VISIBLE) {
                    lv_value.setVisibility(View.GONE);
                }
                // This test must run before warnString is reassigned below, because it checks the
                // type being left. For example, going from "冰雹" to "积雪深度" clears both inputs here.
                if (warnString.equals("相态") || warnString.equals("冰雹")) {
                    if (rg_type.findViewById(checkedId).getTag().equals("纯雪量") || rg_type.findViewById(checkedId).getTag().equals("积雪深度") || rg_type.findViewById(checkedId).getTag().equals("电线积冰直径/厚度") || rg_type.findViewById(checkedId).getTag().equals("电线积冰直径")) {
                        et1.setText("");
                        et2.setText("");
                    }
                }
                warnString = (String) rg_type.findViewById(checkedId).getTag();
                // select_value is hidden in both branches. ll_value1 is shown for every type
                // except "相态", whose values come from the ll_check boxes instead, and leaving "相态"
                // also clears and hides the extra time.
                if (warnString.equals("相态")) {
                    select_value.setVisibility(View.GONE);
                    ll_value1.setVisibility(View.GONE);
                } else {
                    tv_time1.setText("");
                    ll_time1.setVisibility(View.GONE);
                    select_value.setVisibility(View.GONE);
                    ll_value1.setVisibility(View.VISIBLE);
                }
                // Snow amount shows the station row and the accumulation period chooser, and hides
                // the location, image label, second value, check boxes and phenomenon rows.
                if (warnString.equals("纯雪量")) {
                    tv_img.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    ll_value2.setVisibility(View.GONE);
                    ll_check.setVisibility(View.GONE);
                    ll_phenomenon.setVisibility(View.GONE);
                    ll_station.setVisibility(View.VISIBLE);
                    select_time_change.setVisibility(View.VISIBLE);
                    time_name_change.setVisibility(View.VISIBLE);
                    // Decimal keyboard for snow amount; the filter below limits the fractional
                    // part.
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // 最多一位小数
                    et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5) {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            // The existing text and the new input are joined, and the input is
                            // rejected by returning "" when more than one character follows the
                            // first '.'; returning null keeps it. Example: "12.3" plus typed "4"
                            // gives "12.34", index 2, length 5, 5 - 2 - 1 = 2 > 1, so the "4" is
                            // dropped. The join always appends source after dest, whatever dstart
                            // is.
                            String str = dest.toString() + source.toString();
                            if (str.contains(".")) {
                                int index = str.indexOf(".");
                                int length = str.length();
                                if (length - index - 1 > 1) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    }});
                    et1.setText("");
                    time_name.setText("观测时间");
                    hint.setText("纯雪量：mm，1位小数");
                    unit.setVisibility(View.GONE);
                    et1.setHint("整点纯雪量");
                } else if (warnString.equals("积雪深度")) {
                    tv_img.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    ll_phenomenon.setVisibility(View.GONE);
                    ll_check.setVisibility(View.GONE);
                    select_time_change.setVisibility(View.GONE);
                    time_name_change.setVisibility(View.GONE);
                    ll_value2.setVisibility(View.GONE);
                    ll_station.setVisibility(View.VISIBLE);
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et1.setText("");
                    time_name.setText("观测时间");
                    hint.setText("积雪深度：cm，整数");
                    unit.setVisibility(View.GONE);
                    et1.setHint("整点积雪深度");
                } else if (warnString.equals("相态")) {
                    // Reapplies the cb_wint rule, since the box may have been ticked while another
                    // type was checked and its listener then hid the row.
                    if (cb_wint.isChecked()) {
                        ll_time1.setVisibility(View.VISIBLE);
                    } else {
                        tv_time1.setText("");
                        ll_time1.setVisibility(View.GONE);
                    }
                    tv_img.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    ll_phenomenon.setVisibility(View.GONE);
                    select_time_change.setVisibility(View.GONE);
                    time_name_change.setVisibility(View.GONE);
                    select_value.setVisibility(View.GONE);
                    ll_value2.setVisibility(View.GONE);
                    ll_station.setVisibility(View.VISIBLE);
                    ll_check.setVisibility(View.VISIBLE);
                    et1.setText("");
                    hint.setText("相态：可多选");
                    time_name.setText("观测时间");
                    unit.setVisibility(View.GONE);
                    et1.setHint("整点相态");
                } else if (warnString.equals("冰雹")) {
                    // An hour-only time is exactly 15 characters, so "00分" is appended to reach
                    // the 18-character minute format that the time dialog uses for R.id.bb.
                    if (tv_time.getText().toString().length() == 15) {
                        tv_time.setText(tv_time.getText().toString() + "00分");
                    }
                    tv_img.setVisibility(View.VISIBLE);
                    ll_location.setVisibility(View.VISIBLE);
                    ll_station.setVisibility(View.GONE);
                    ll_phenomenon.setVisibility(View.GONE);
                    select_time_change.setVisibility(View.GONE);
                    time_name_change.setVisibility(View.GONE);
                    ll_check.setVisibility(View.GONE);
                    ll_value2.setVisibility(View.GONE);
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et1.setText("");
                    time_name.setText("出现时间");
                    hint.setText("冰雹：最大冰雹的最大直径：mm，整数");
                    unit.setVisibility(View.GONE);
                    et1.setHint("冰雹直径");
                } else if (warnString.equals("电线积冰直径/厚度")) {
                    // The reverse of the hail case: an 18-character minute time is cut to its
                    // first 15 characters, dropping the minutes.
                    if (tv_time.getText().toString().length() == 18) {
                        tv_time.setText(tv_time.getText().toString().substring(0, 15));
                    }
                    tv_img.setVisibility(View.GONE);
                    ll_location.setVisibility(View.GONE);
                    select_time_change.setVisibility(View.GONE);
                    time_name_change.setVisibility(View.GONE);
                    ll_check.setVisibility(View.GONE);
                    ll_station.setVisibility(View.VISIBLE);
                    ll_phenomenon.setVisibility(View.VISIBLE);
                    // Only this type shows ll_value2, which makes submit require both et1 and et2
                    // and check both against 27.
                    ll_value2.setVisibility(View.VISIBLE);
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et2.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et1.setText("");
                    et2.setText("");
                    time_name.setText("观测时间");
                    hint.setText("电线积冰：mm，整数（≥27）");
                    unit.setVisibility(View.GONE);
                    et1.setHint("电线积冰直径");
                }
            }
        });
        ((RadioButton) rg_type.getAllRadioButton(rg_type).get(0)).setChecked(true);
        // The station lists and adapter are created here; the station list click handler, the text
        // watcher and getStation all read them later.
        mSearchCityList = new ArrayList<>();
        stations = new ArrayList<>();
        stationAdapter = new StationAdapter(this, stations);
        mSearchCityLv.setAdapter(stationAdapter);
        SoftHideKeyBoardUtil.assistActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingView = new LoadingView(this);
        ll_head = findViewById(R.id.ll_head);
        select_location = findViewById(R.id.select_location);
        select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the map picker at the current coordinates, passed as "lat,lon" text. The
                // answer arrives in onActivityResult, which does not check the request code 0 used
                // here.
                Intent intent = new Intent(WarnPublishWinterActivity.this, SelectMapActivity.class);
                intent.putExtra("LatLng", "" + location.getLat() + "," + location.getLon());
                startActivityForResult(intent, 0);
            }
        });
        rv_img = findViewById(R.id.rv_img);
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        station = findViewById(R.id.station);
        tvLocation = findViewById(R.id.location);
        // Pairs with setLightStatusBar: since the layout draws under the status bar, the header is
        // pushed down by its height.
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        // With no cached default city, or one without a name, fixed Wuhan coordinates are used, so
        // location is set before the station query and the map picker read it.
        location = LocationCache.getCityManagerDefault();
        if (location == null || TextUtils.isEmpty(location.getCityName())) {
            location = new CityManage();
            location.setCityName("武汉");
            location.setLat(30.513684);
            location.setLon(114.393447);
        }
        stationAdapter.setOnItemClickListener(new StationAdapter.OnItemClickListener() {
            @Override
            public void onItem(int postion) {
                // The position indexes mSearchCityList, the list last given to the adapter, not
                // stations.
                String s = mSearchCityList.get(postion);
                station.setText(s);
                mSearchCityLv.setVisibility(View.GONE);
            }
        });
        tvLocation.setText(location.getCityName());
        station.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchStr = s.toString();
                // Texts over five characters return without touching the list. A full "sid,name"
                // entry written by a tap is such a text whenever it is longer than five
                // characters, so picking does not reopen the list.
                if (searchStr.length() > 5) {
                    return;
                }
                // Input made only of digits and Q or q is upper-cased before matching, so "q12"
                // searches for "Q12"; mixed input such as "武汉" is matched as typed.
                Pattern pattern = Pattern.compile("^[Qq0-9]+$");
                boolean matches = pattern.matcher(searchStr).matches();
                String s1 = searchStr;
                if (matches) {
                    s1 = searchStr.toUpperCase();
                }
                if (!TextUtils.isEmpty(s1)) {
                    mSearchCityList.clear();
                    for (int i = 0; i < stations.size(); i++) {
                        if (stations.get(i).indexOf(s1) != -1) {
                            mSearchCityList.add(stations.get(i));
                        }
                    }
                    // When nothing matches, the whole station list is shown rather than an empty
                    // one. An empty text clears and hides the list.
                    if (mSearchCityList.size() > 0) {
                        stationAdapter.setStrings(mSearchCityList);
                        mSearchCityLv.setVisibility(View.VISIBLE);
                    } else {
                        mSearchCityList.addAll(stations);
                        stationAdapter.setStrings(mSearchCityList);
                        mSearchCityLv.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSearchCityList.clear();
                    stationAdapter.setStrings(mSearchCityList);
                    mSearchCityLv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.select_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTimeDialog commonDialog = new CommonTimeDialog();
                // For R.id.bb the dialog gets a different six-flag type, and the time is parsed
                // and formatted with minutes; for other types the hour format is used, matching
                // the length changes made in the type listener.
                if (rg_type.getCheckedRadioButtonId() == R.id.bb) {
                    commonDialog.setType(new boolean[]{true, true, true, true, true, false});
                    commonDialog.setTime(DateUtils.parseLongDate(tv_time.getText().toString(), "yyyy年MM月dd日 HH时mm分"));
                } else {
                    commonDialog.setTime(DateUtils.parseLongDate(tv_time.getText().toString(), "yyyy年MM月dd日 HH时"));
                }

                commonDialog.setConfirmListener(new CommonTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (rg_type.getCheckedRadioButtonId() == R.id.bb) {
                            tv_time.setText(DateUtils.format(time, "yyyy年MM月dd日 HH时mm分"));
                        } else {
                            tv_time.setText(DateUtils.format(time, "yyyy年MM月dd日 HH时"));
                        }
                    }
                });
                commonDialog.show(getSupportFragmentManager(), "commonTimeDialog");
            }
        });
        findViewById(R.id.select_time1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the extra time in the minute format, starting from now when nothing is set
                // yet.
                CommonTimeDialog commonDialog = new CommonTimeDialog();
                commonDialog.setType(new boolean[]{true, true, true, true, true, false});
                commonDialog.setStart(-1);
                String s = tv_time1.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    commonDialog.setTime(System.currentTimeMillis());
                } else {
                    commonDialog.setTime(DateUtils.parseLongDate(s, "yyyy年MM月dd日 HH时mm分"));
                }

                commonDialog.setConfirmListener(new CommonTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        tv_time1.setText(DateUtils.format(time, "yyyy年MM月dd日 HH时mm分"));
                    }
                });
                commonDialog.show(getSupportFragmentManager(), "commonTimeDialog");
            }
        });
        select_time_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSelectDialog commonSelectDialog = new CommonSelectDialog();
                // Offers 1 to 24 hour accumulation periods. The current text's index preselects
                // the entry; indexOf gives -1 when the text matches none, for example while it is
                // still empty.
                List<String> listM = Arrays.asList("1小时累计", "2小时累计", "3小时累计", "4小时累计", "5小时累计", "6小时累计", "7小时累计", "8小时累计", "9小时累计", "10小时累计", "11小时累计", "12小时累计", "13小时累计", "14小时累计", "15小时累计", "16小时累计", "17小时累计", "18小时累计", "19小时累计", "20小时累计", "21小时累计", "22小时累计", "23小时累计", "24小时累计");
                commonSelectDialog.setData(listM);
                commonSelectDialog.setIndex(listM.indexOf(tv_time_change.getText().toString()));
                commonSelectDialog.setConfirmListener(new CommonSelectDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int index) {
                        tv_time_change.setText(listM.get(index));
                    }
                });
                commonSelectDialog.show(getSupportFragmentManager(), "commonSelectDialog");
            }
        });
        // Example: on a 1080-pixel-wide screen at density 3, 60dp is 180 pixels, so width is 900
        // and each grid cell is 300.
        width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 60);
        adapter = new ImageSelectAdapter(this, files, width / 3);
        adapter.setOnClickListener(new ImageSelectAdapter.OnClickListener() {
            @Override
            public void onAdd() {
                Log.e("test", "onAdd");
                // The whole group is requested when any permission comes back, but only after the
                // user confirms the dialog; with none returned the gallery opens at once.
                List<String> needRequestPermissonList = findDeniedPermissions(needPermissions);
                if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
                    CommonDialog commonDialog = new CommonDialog();
                    commonDialog.setContent("App需要获取相机、图片、音频、视频、麦克风和文件权限:\n用于上传现场");
                    commonDialog.setSubmitText("允许");
                    commonDialog.setOnClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            ActivityCompat.requestPermissions(WarnPublishWinterActivity.this, needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
                        }
                    });
                    commonDialog.show(getSupportFragmentManager(), "commonDialog");
                } else {
                    openGallery();
                }
            }
        });
        rv_img.setAdapter(adapter);
        // Both start async work: the device fix only sets the label and coordinates, while the
        // station load uses the coordinates as they are at this moment.
        initLocation();
        getStaid();
        getStation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the activity is torn down; skipped when
        // the client failed to build.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Collects each permission that is not granted or for which the system says a rationale should
     * be shown; an empty list means the gallery can open directly.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm :
                permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * Sets up a single high-accuracy fix with cached results allowed; the result goes to
     * MyLocationListener.
     */
    private void initLocation() {
        //初始化client
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        option = new AMapLocationClientOption();
        if (null != mLocationClient) {
            mLocationClient.setLocationListener(new MyLocationListener());
        }
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setLocationCacheEnable(true);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
            // Stopping first means a client that was already running starts again with the new
            // option.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    //获取用户位置
    private void userLocation() {
        // Used when the device fix fails. For a logged-in user the server's stored latitude and
        // longitude strings are parsed and resolved to a place name by findByLatAndLon; otherwise,
        // or if the request fails, the label shows "武汉洪山区" and the coordinates stay as they are.
        if (SpUtil.isLogin(this)) {
            String id = SpUtil.getUserid(this);
            Call<UserLocation> call = RetrofitUtil.getService(DocumentService.class).userLocation(id);
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<UserLocation>() {
                @Override
                protected void onSuccess(UserLocation userLocation) {
                    UserLocation.ResultData data = userLocation.getResultData();
                    findByLatAndLon(Double.parseDouble(data.getLat()), Double.parseDouble(data.getLon()));
                }

                @Override
                protected void onFail(Call<UserLocation> call, Throwable t) {
                    tvLocation.setText("武汉洪山区");
                }
            });
        } else {
            tvLocation.setText("武汉洪山区");
        }
    }

    //通过经纬度获取地址
    private void findByLatAndLon(double lat, double lon) {
        // Sends both coordinates as text. Only a non-null body updates the field location and
        // shows city plus district; an empty body or a failure sets the label to "武汉洪山区" and
        // leaves the coordinates.
        Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(lat + "", lon + "");
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                FindAreaByLatLon data = response.body();
                if (data != null) {
                    location.setLat(lat);
                    location.setLon(lon);
                    tvLocation.setText(data.getCity() + data.getDistrict());
                } else {
                    tvLocation.setText("武汉洪山区");
                }
            }

            @Override
            public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                tvLocation.setText("武汉洪山区");
            }
        });
    }

    private void openGallery() {
        // Allows at most four images in total: with one already picked, the selector accepts three
        // more.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(4 - adapter.getFiles().size())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        for (LocalMedia localMedia : result) {
                            Log.e("test", localMedia.getPath());
                            // Each result is resolved first through the content resolver, then
                            // through the selector's real path; items with neither are skipped,
                            // and each accepted file refreshes the grid.
                            Uri uri = Uri.parse(localMedia.getPath());
                            String imagePath = getImagePath(uri, null);
                            if (TextUtils.isEmpty(imagePath)) {
                                imagePath = localMedia.getRealPath();
                            }
                            if (TextUtils.isEmpty(imagePath)) {
                                continue;
                            }
                            Log.e("test", imagePath);
                            files.add(new File(imagePath));
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Returns the DATA column of the first row for the Uri, or null when the query gives no cursor
     * or no rows; a non-null cursor is closed before returning.
     */
    private String getImagePath(Uri externalContentUri, String selection) {
        String path = null;
        //通过Uri和selection老获取真实的图片路径
        Cursor cursor = getContentResolver().query(externalContentUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result text has two shapes. "name_lat,lon", such as "A_30.5,114.4", sets the label
        // to "A" and the coordinates directly. Plain "lat,lon" is resolved through the server, and
        // coordinates and label change only when a body comes back.
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.contains("_")) {
                String[] split = result.split("_");
                tvLocation.setText(split[0]);
                String[] latAndLon = split[1].split(",");
                location.setLat(Float.parseFloat(latAndLon[0]));
                location.setLon(Float.parseFloat(latAndLon[1]));
            } else {
                Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(result.split(",")[0], result.split(",")[1]);
                Log.e("test", call.request().url().toString());
                call.enqueue(new Callback<FindAreaByLatLon>() {
                    @Override
                    public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                        FindAreaByLatLon data = response.body();
                        if (data != null) {
                            location.setLat(Float.parseFloat(result.split(",")[0]));
                            location.setLon(Float.parseFloat(result.split(",")[1]));
                            tvLocation.setText(data.getCity() + data.getDistrict());
                        }
                    }

                    @Override
                    public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {

                    }
                });
            }
        }
    }

    private void submit() {
        // value1 joins the ticked ll_check box texts with commas, so ticked boxes "a" and "b" give
        // "a,b". It stays null when the row is shown with none ticked, which stops the submit, and
        // is "" when the row is hidden. The checks below then run in order, and the first failure
        // shows its toast and returns.
        String value1 = null;
        if (ll_check.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ll_check.getChildCount(); i++) {
                CheckBox childAt = (CheckBox) ll_check.getChildAt(i);
                if (childAt.isChecked()) {
                    value1 = value1 == null ? childAt.getText().toString() : value1 + "," + childAt.getText().toString();
                }
            }
        } else {
            value1 = "";
        }
        if (value1 == null) {
            ToastUtil.showToast("请先选择观测值！");
            return;
        }
        if (TextUtils.isEmpty(warnString)) {
            ToastUtil.showToast("请先选择灾害类型！");
            return;
        }
        if (TextUtils.isEmpty(station.getText().toString())) {
            ToastUtil.showToast("请先选择站点！");
            return;
        }
        if (TextUtils.isEmpty(tv_time.getText().toString())) {
            ToastUtil.showToast("请先选择观测时间！");
            return;
        }
        // With ll_value2 hidden only et1 is required, and not even that when the checked id is
        // R.id.xt, whose value comes from the boxes. With ll_value2 shown, both inputs are
        // required.
        if (ll_value2.getVisibility() == View.GONE) {
            if (TextUtils.isEmpty(et1.getText().toString()) && rg_type.getCheckedRadioButtonId() != R.id.xt) {
                ToastUtil.showToast("观测值不能为空");
                return;
            }
            et1.getText().toString();
        } else {
            if (TextUtils.isEmpty(et1.getText().toString()) || TextUtils.isEmpty(et2.getText().toString())) {
                ToastUtil.showToast("观测值不能为空");
                return;
            }
            et1.getText().toString();
            et2.getText().toString();
        }
        if (rg_type.getCheckedRadioButtonId() == R.id.dxjb) {
            // Both values are parsed as integers, relying on the numeric input types set by the
            // type listener; for example 30 and 20 is refused because 20 < 27.
            if ((Integer.parseInt(et1.getText().toString()) < 27) || (Integer.parseInt(et2.getText().toString()) < 27)) {
                ToastUtil.showToast("值不得小于27！");
                return;
            }
        }
        if (rg_type.getCheckedRadioButtonId() == R.id.bb) {
            if (files.isEmpty()) {
                ToastUtil.showToast("请上传图片！");
                return;
            }
        }
        // Type-dependent fields are sent blank rather than left out: accumulation time only for
        // R.id.cxl, station only when not R.id.bb, place name only for R.id.bb, and value1 from
        // the boxes for R.id.xt. The extra time is set only when cb_wint is ticked under "相态".
        PublishDialog dialog = new PublishDialog();
        dialog.setFiles(files);
        dialog.setType(warnString);
        dialog.setLon(location.getLon());
        dialog.setLat(location.getLat());
        if (cb_wint.isChecked() && warnString.equals("相态")) {
            dialog.setSnow70Time(tv_time1.getText().toString());
        }
        dialog.setAccumulateTime(rg_type.getCheckedRadioButtonId() == R.id.cxl ? tv_time_change.getText().toString() : "");
        dialog.setStationId(rg_type.getCheckedRadioButtonId() == R.id.bb ? "" : station.getText().toString());
        dialog.setTime(tv_time.getText().toString());
        dialog.setValue1(rg_type.getCheckedRadioButtonId() == R.id.xt ? value1 : et1.getText().toString());
        dialog.setValue2(et2.getText().toString());
        dialog.setPhenomena(phenomena);
        dialog.setLocation(rg_type.getCheckedRadioButtonId() == R.id.bb ? tvLocation.getText().toString() : "");
        // The dialog does the sending; this screen only reacts to its submit by returning
        // RESULT_OK to the caller and closing.
        dialog.setOnClickListener(new PublishDialog.OnClickListener() {
            @Override
            public void onSubmit() {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "publishDialog");
    }

    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // On success, the coordinates become the fix's, and the label shows city, district and
            // township from a reverse geocode within 200 m, falling back to the position's own city
            // and district. On any location error, the user's stored location from the server is
            // used instead, and "武汉洪山区" if that fails or nobody is logged in.
            if (aMapLocation != null) {
                // Error code 0 marks a usable fix. The coordinates are stored before the reverse
                // geocode starts, so they do not wait for the address.
                if (aMapLocation.getErrorCode() == 0) {
                    location.setLat(aMapLocation.getLatitude());
                    location.setLon(aMapLocation.getLongitude());
                    GeocodeSearch geocodeSearch = new GeocodeSearch(WarnPublishWinterActivity.this);
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            if (i == AMapException.CODE_AMAP_SUCCESS) {
                                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                                // This local name shadows the field location, whose coordinates
                                // were set from the fix above.
                                String location = regeocodeAddress.getCity() + regeocodeAddress.getDistrict() + regeocodeAddress.getTownship();
                                tvLocation.setText(location);
                            } else {
                                // If the reverse geocode fails, the label falls back to the fix's
                                // own city and district.
                                tvLocation.setText(aMapLocation.getCity() + aMapLocation.getDistrict());
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                            tvLocation.setText(aMapLocation.getCity() + aMapLocation.getDistrict());
                        }
                    });
                    LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
// 异步逆地理编码请求
                    geocodeSearch.getFromLocationAsyn(query);
                } else {
                    userLocation();
                }
            } else {
                userLocation();
            }
        }
    }


    private void setLightStatusBar() {
        // Lays content out under the status bar with dark icons on a transparent bar, and only
        // from API 21, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.transparent));
        }
    }

    /**
     * All stations from the query as "sid,name" strings. mSearchCityList is the subset shown in
     * mSearchCityLv, and stationAdapter draws it.
     */
    private List<String> stations;
    private List<String> mSearchCityList;
    private StationAdapter stationAdapter;

    /**
     * Loads stations near the current coordinates, fills both lists and preselects a default
     * station. A loading view stays shown until the call completes.
     */
    private void getStation() {
        userEntity = SpUtil.getUserEntity(this);
        Log.e("test", "获取用户信息");
        adminCode = userEntity.getAdminCode();
        loadingView.showLoading();
        // Uses the cached or default coordinates. The device position arrives asynchronously and
        // does not redo this query.
        Call<StationResponse> call = RetrofitUtil.getService(ForecastService.class).queryStation(location.getLat(), location.getLon());
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<StationResponse>() {
            @Override
            protected void onSuccess(StationResponse stationResponse) {
                SpUtil.getUserStaInfo(WarnPublishWinterActivity.this);
                List<StationResponse.Data> result = stationResponse.getResult();
                for (StationResponse.Data data : result) {
                    // Each station becomes "sid,name", the same form the search and the station
                    // field use.
                    stations.add(data.getSid() + "," + data.getName());
                }
                mSearchCityList.addAll(stations);
                try {
                    // Choice of default: for adminCode "420000", the first entry containing "武汉".
                    // Otherwise it is the first station whose admincode starts with the full code,
                    // then one matching its first four characters, then again the first "武汉"
                    // entry. For code "123456", a station coded "123456..." wins over "1234...".
                    // An exception here, such as from a code under four characters, leaves the
                    // field as it was.
                    if (adminCode.equals("420000")) {
                        String targetWuHan = stations.stream().filter(s -> s.contains("武汉")).findFirst().orElse(null);
                        station.setText(targetWuHan);
                    } else {
                        StationResponse.Data targetStation = result.stream().filter(s -> s.getAdmincode().startsWith(adminCode)).findFirst().orElse(null);
                        if (targetStation != null) {
                            station.setText(targetStation.getSid() + "," + targetStation.getName());
                        } else {
                            StationResponse.Data targetOtherStation = result.stream().filter(s -> s.getAdmincode().startsWith(adminCode.substring(0, 4))).findFirst().orElse(null);
                            if (targetOtherStation != null) {
                                station.setText(targetOtherStation.getSid() + "," + targetOtherStation.getName());
                            } else {
                                String target = stations.stream().filter(s -> s.contains("武汉")).findFirst().orElse(null);
                                station.setText(target);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void onFail(Call<StationResponse> call, Throwable t) {
                super.onFail(call, t);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Hides the loading view shown before the request.
                loadingView.dismiss();
            }
        });
    }

    private void getStaid() {
    }
}
