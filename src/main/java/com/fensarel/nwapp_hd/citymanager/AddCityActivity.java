/*
 * Lets the user pick a city and returns the choice to the calling activity as a result, either by
 * drilling through lists read from the bundled city_new.db database or by typing into a search
 * box. All drill levels share one grid adapter: each query method clears mAddCityList, refills it,
 * sets the title and records mCurrentLevel, which then decides what a grid click or a back action
 * does. Search text becomes a LIKE query whose matches fill two parallel lists, one for display
 * and one holding the bean returned on click. A 定位 entry starts a device location fix, and a
 * remote service resolves its coordinates to a city. Family-city and dress-advice callers get the
 * bean under family_city; other callers get an IsLocationModel under city_name after a duplicate
 * check.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.AssetsDatabaseManager;
import com.fensarel.nwapp_hd.util.SamplePresenter;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.StringUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.yayandroid.locationmanager.LocationManager;
import com.yayandroid.locationmanager.configuration.Configurations;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 搜索城市  添加城市  gridview
 */
public class AddCityActivity extends AppCompatActivity implements View.OnClickListener, LocationListener,
        SamplePresenter.SampleView {
    private final static String LOG_TAG = "AddCityActivity";
    private static final int REQUEST_MY_DIALOG = 1;

    /**
     * Drill levels stored in mCurrentLevel; each value selects a branch in dispatchBackAction and
     * in AddCityOnItemClickListener.
     */
    private static final int LEVEL_HOT_CITY = 0;
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;

    // 是从家庭城市界面启动的标志量
    public static final String ISFROMFAMILYCITY = "isFromFamilyCity";
    /**
     * Intent extra key read in initParms; like ISFROMFAMILYCITY, it makes clicks return the
     * family_city bean and skip the duplicate check.
     */
    public static final String ISFROMDRESSADVICE = "isFromeDressAdvice";

    /**
     * The search SQL is built as sql1 + keyword + sql2 + sql3 + keyword + sql2, giving where
     * p.citypy like '%'||'kw'||'%' or p.py like '%'||'kw'||'%'. citypy joins province, city and
     * their pinyin forms, and py also adds county and its pinyin, so a keyword can match a Chinese
     * name, a full pinyin or an abbreviation at any level.
     */
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy," +
            "  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py" +
            "   from city) as p where p.citypy like '%'||'";
    /**
     * Closes the quoted keyword and appends the trailing wildcard; it is used after both keyword
     * occurrences.
     */
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";

    /**
     * Opened from assets in initView; every query method reads from it, so it must be set before
     * initData runs.
     */
    private SQLiteDatabase db;
    private ListView lvSearchCity;
    private EditText etSearchCity;
    private ImageView ivClear;
    private TextView tvNoMatch;
    private TextView tvCityTitle;
    private TextView tvMoreOrReturn;

    private LinearLayout ll_head;

    private LinearLayout llHotCity;

    private HashMap<String, ArrayList<String>> cityStrList;//<province,countyList>
    private ArrayList<ProvinceVo> provinceList; //省列表
    private ArrayList<CityVo> cityList;
    private ArrayList<String> provinceStrList;

    /**
     * Shared by all drill levels; it renders mAddCityList, which each query method clears and
     * refills before calling notifyDataSetChanged.
     */
    private AddCityAdapter mAddAddCityAdapter;
    /**
     * Wraps mSearchCityList; mSearchCityBeanList holds the bean for the same index, so both lists
     * must be filled and cleared together.
     */
    private ArrayAdapter<SpannableString> mSearchCityAdapter;
    // 自动定位
    private LocationManager locationManager;

    /**
     * Province used by queryCities; it starts as 湖北, so going back from a county list opened from
     * the hot-city grid lists that province's cities.
     */
    private String mSelectedProvince = "湖北";
    private String mSelectedCity;
    /**
     * Set only when a query finds at least one row; with an empty result the list is still cleared
     * but the previous level stays.
     */
    private int mCurrentLevel;
    private List<CityLatlngBean> mAddCityList;
    private List<SpannableString> mSearchCityList;
    private List<CityLatlngBean> mSearchCityBeanList;

    /**
     * Created lazily by showProgressDialog and reused; closeProgressDialog only dismisses it.
     */
    private Dialog mProgressDialog;

    /**
     * 是否从家庭城市界面启动
     */
    private boolean isFromFamilyCity;
    private boolean isFromDressAdvice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_add_city);
        // Order matters: the flags must be read before any click, and initView must create db and
        // the adapters before initData queries them.
        initParms(getIntent());
        initView(savedInstanceState);
        initData();
    }

    /**
     * On API 21 and above, lays the content under a transparent status bar with dark icons;
     * initView then pads ll_head by the status bar height so the header is not covered.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//设置状态栏文字色为暗色，布局延伸到状态栏
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent)); //设置状态栏颜色
        }
    }

    protected void initView(Bundle savedInstanceState) {
        initResourse();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);  //设置不让页面自动弹出软键盘

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        LinearLayout mMoreOrReturn = (LinearLayout) findViewById(R.id.more_city_and_return_btn);
        ll_head = findViewById(R.id.ll_head);
        ll_head.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        mMoreOrReturn.setOnClickListener(this);
        tvMoreOrReturn = (TextView) findViewById(R.id.more_city_and_return_btn_tv);
        etSearchCity = (EditText) findViewById(R.id.search_city_edit_tv);
        // Every edit runs a database search in TextWatcherImpl.onTextChanged on the UI thread.
        etSearchCity.addTextChangedListener(new TextWatcherImpl());

        // 添加城市列表
        mAddCityList = new ArrayList<>();
        mAddAddCityAdapter = new AddCityAdapter(this, mAddCityList);
        tvCityTitle = (TextView) findViewById(R.id.gv_add_city_title);
        GridView gvAddCity = (GridView) findViewById(R.id.gv_add_city);
        gvAddCity.setAdapter(mAddAddCityAdapter);
        gvAddCity.setOnItemClickListener(new AddCityOnItemClickListener());
        ivClear = (ImageView) findViewById(R.id.clear_btn);
        ivClear.setOnClickListener(this);

        llHotCity = (LinearLayout) findViewById(R.id.city_contents);

        // 搜索城市列表
        tvNoMatch = (TextView) findViewById(R.id.no_matched_city_tv);
        lvSearchCity = (ListView) findViewById(R.id.lv_search_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityBeanList = new ArrayList<>();
        mSearchCityAdapter = new ArrayAdapter<SpannableString>(this,
                R.layout.lv_search_city, mSearchCityList);
        lvSearchCity.setAdapter(mSearchCityAdapter);
        lvSearchCity.setOnItemClickListener(new SearchCityOnItemClickListener());

        // The manager must be initialized with the application before getManager is called.
        AssetsDatabaseManager.initManager(getApplication());
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db = mg.getDatabase("city_new.db");

    }

    public void setBackGround(Drawable drawable) {
        ll_head.setBackgroundDrawable(drawable);
    }


    //初始化参数
    protected void initParms(Intent intent) {
        // Both flags default to false when the extras are absent, which selects the normal
        // add-city result path.
        isFromFamilyCity = intent.getBooleanExtra(ISFROMFAMILYCITY, false);
        isFromDressAdvice = intent.getBooleanExtra(ISFROMDRESSADVICE, false);
    }

    private void initResourse() {
        // 设置背景图片
        Util.setGSBackgroundByCurrentWeather(this);
    }

    protected void initData() {
        queryHotCities();
    }

    /**
     * Builds the first-level grid from MyApplication.getCityList(), keeping only entries whose
     * province is 湖北 and storing each city name in the county field with its coordinates. The raw
     * query on city serves only as a non-empty check: if the table has no rows, nothing is shown
     * and the level is unchanged.
     */
    private void queryHotCities() {
        mAddCityList.clear();
        List<City> cityList = MyApplication.getCityList();
        Cursor cursor = db.rawQuery("select * from city", null);
        if (cursor.moveToFirst()) {
            for (City city : cityList) {
                if (city.getProvince().equals("湖北")) {
                    CityLatlngBean bean = new CityLatlngBean();
                    bean.setCounty(city.getCity());
                    // Coordinates are kept as strings, so the numeric values are appended to an
                    // empty string.
                    bean.setLon(city.getLon() + "");
                    bean.setLat(city.getLat() + "");
                    mAddCityList.add(bean);
                }
            }
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("城市");
            mCurrentLevel = LEVEL_HOT_CITY;
        }
        cursor.close();
    }

    /**
     * Returns a non-located choice to the caller, except for the 定位 entry, which starts a location
     * fix instead. The result is the intent that launched this activity, with city_name added.
     */
    private void addCity1(CityLatlngBean bean) {
        if (bean.getCounty().equals("定位")) {
            startLocation();
        } else {
            IsLocationModel model = new IsLocationModel(false, bean);
            Intent intent = getIntent();
            intent.putExtra("city_name", model);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Stops with a toast when a city named 自动定位 is already stored. Otherwise it shows the progress
     * dialog and builds a LocationManager whose callbacks return to this activity through
     * onLocationChanged or onLocationFailed.
     */
    private void startLocation() {
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(AddCityActivity.this,
                    "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        if (WeatherDBOperate.getInstance().queryCityManage("自动定位") == 1) {
            Toast.makeText(AddCityActivity.this,
                    "自动定位已添加", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("正在定位，请稍候…");
                locationManager = new LocationManager.Builder(getApplicationContext())
                .configuration(getLocationConfiguration())
                .activity(this)
                .notify(this)//A class that implements LocationListener
                .build();
        // The manager is kept in a field so onActivityResult, onRequestPermissionsResult and
        // onDestroy can forward to it.
        locationManager.get();
    }

    public LocationConfiguration getLocationConfiguration() {
        // Library default configuration; the two strings are the permission rationale and the
        // prompt asking the user to enable GPS.
        return Configurations.defaultConfiguration("Gimme the permission!", "Would you mind to turn GPS on?");
    }

    /**
     * Location-listener callbacks that this activity leaves empty.
     */
    @Override
    public void onProcessTypeChanged(int processType) {

    }

    @Override
    public void updateProgress(String text) {

    }


    /**
     * Lists each distinct province as a grid entry, reusing the bean's county field for the label.
     * No coordinates are set, because a province entry only leads to queryCities.
     */
    private void queryProvinces() {
        mAddCityList.clear();
        Cursor cursor = db.rawQuery("select distinct(province) from city", null);
        if (cursor.moveToFirst()) {
            do {
                String province = cursor.getString(cursor.getColumnIndex("province"));
                CityLatlngBean bean = new CityLatlngBean();
                bean.setCounty(province);
                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("中国");
            mCurrentLevel = LEVEL_PROVINCE;
        }
        cursor.close();
    }

    private void queryCities() {
        mAddCityList.clear();

        String sql = "select distinct(city) from city where province='" + mSelectedProvince + "'";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                CityLatlngBean bean = new CityLatlngBean();
                bean.setCounty(city);
                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("城市");
            mCurrentLevel = LEVEL_CITY;
        }
        cursor.close();
    }

    /**
     * Forwards the result so the location library can continue after a settings screen it opened;
     * before startLocation runs the field is null and nothing is forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (locationManager != null) {
            locationManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Forwards permission answers to the location library for the same reason as onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationManager != null) {
            locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                etSearchCity.setText(""); // 清空文字
                break;
            case R.id.more_city_and_return_btn:// 更多城市
                // Type 0 means the header button: from the hot-city grid it opens the province
                // list, and elsewhere it steps up one level.
                dispatchBackAction(0);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 处理返回操作
     *
     * @param backType 0: 点击更多城市/返回按钮, 1: 系统返回键
     */
    private void dispatchBackAction(int backType) {
        // Example: hot cities, then more (provinces, button reads 返回), then 湖北 (cities), then 武汉
        // (counties). Each back step runs queryCities, then queryProvinces, then queryHotCities,
        // which restores 更多城市; a final system back finishes.
        switch (mCurrentLevel) {
            case LEVEL_HOT_CITY:
                if (backType == 0) {
                    queryProvinces();
                    tvMoreOrReturn.setText("返回");
                } else if (backType == 1) {
                    finish();
                }
                break;
            case LEVEL_PROVINCE:  //省列表
                queryHotCities();
                tvMoreOrReturn.setText("更多城市");
                break;
            case LEVEL_CITY:  //城市列表
                // The button text stays 返回 here because the province level still sits below the
                // hot-city grid.
                queryProvinces();
                break;
            case LEVEL_COUNTY:  //县/区列表
                queryCities();
                break;
        }
    }

    /**
     * Lists all rows whose city equals mSelectedCity. A row with an empty county is labelled with
     * the city name itself, so a city without districts still yields one selectable entry carrying
     * its adcode and coordinates.
     */
    private void queryCounty() {
        mAddCityList.clear();

        String sql = "select * from city where city='" + mSelectedCity + "'";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                String county = mSelectedCity;
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("county")))) {
                    county = cursor.getString(cursor.getColumnIndex("county"));
                }
                String lon = cursor.getString(cursor.getColumnIndex("lon"));//经度
                String adcode = cursor.getString(cursor.getColumnIndex("adcode"));//adcode
                String lat = cursor.getString(cursor.getColumnIndex("lat"));//纬度

                CityLatlngBean bean = new CityLatlngBean();
                bean.setCounty(county);
                bean.setCity(mSelectedCity);
                bean.setAdCode(adcode);
                bean.setLat(lat);
                bean.setLon(lon);

                mAddCityList.add(bean);
            } while (cursor.moveToNext());
            mAddAddCityAdapter.notifyDataSetChanged();
            tvCityTitle.setText("区(县)");
            mCurrentLevel = LEVEL_COUNTY;
        }
        cursor.close();

    }

    /**
     * 是否已经添加了该城市<br>
     *
     * @param cityName 城区名称
     * @return 未添加时返回true
     */
    private boolean isCityNoAdd(String cityName) {
        // Only a zero result from queryCityManage counts as not yet added.
        WeatherDBOperate dbTool = WeatherDBOperate.getInstance();
        if (dbTool.queryCityManage(cityName) == 0) {//城市不存在
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs the search on every text change; the before and after hooks are unused.
     */
    class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String cityStr = s.toString();
            if (Pattern.compile("[a-zA-Z]")//不区分大小写
                    .matcher(cityStr).matches()) {
                cityStr = cityStr.toLowerCase();
            }
            // Empty text restores the drill grid and hides the search list, the clear button and
            // the no-match text.
            if (TextUtils.isEmpty(cityStr)) {
                llHotCity.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.GONE);
                lvSearchCity.setVisibility(View.GONE);
                tvNoMatch.setVisibility(View.GONE);
            } else {
                // One trailing 省 or 市 is removed, so 湖北省 searches as 湖北 and 武汉市 as 武汉.
                if (cityStr.endsWith("省") || cityStr.endsWith("市")) {     //截取市或省区：遇到“市”“省”字样
                    cityStr = cityStr.substring(0, cityStr.length() - 1);
                }

                mSearchCityList.clear();
                mSearchCityBeanList.clear();
                llHotCity.setVisibility(View.GONE);
                ivClear.setVisibility(View.VISIBLE);
                // 转义单引号，避免输入破坏SQL语句
                String keyword = cityStr.replace("'", "''");
                // For keyword 洪山 the clause becomes p.citypy like '%'||'洪山'||'%' or p.py like
                // '%'||'洪山'||'%', a substring test on either joined column.
                String sql = sql1 + keyword + sql2 + sql3 + keyword + sql2;

                Cursor cursor = db.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    do {
                        String province = cursor.getString(cursor.getColumnIndex("province"));
                        // Only rows whose province contains 湖北 are kept; other matches are read
                        // and skipped.
                        if (province.contains("湖北")) {

                            String cityName = cursor.getString(cursor.getColumnIndex("city"));
                            String countyName = cursor.getString(cursor.getColumnIndex("county"));
                            // Stores the county-to-city pairing for every shown row, even before
                            // any click.
                            SpUtil.addCityCounty(AddCityActivity.this, countyName, cityName);//市辖区add城市-->Map
                            String city = "";
                            if (TextUtils.isEmpty(countyName)) {
                                city = cityName;//区县为空时用城市名
                            } else {
                                city = countyName;
                            }
                            String lat = cursor.getString(cursor.getColumnIndex("lat"));
                            String lon = cursor.getString(cursor.getColumnIndex("lon"));
                            // The label has the form name-city - province, e.g. 洪山-武汉 - 湖北, and
                            // SearchCityOnItemClickListener recovers the name by splitting on the
                            // hyphen. When the name and the city are both 武汉, the repeated part is
                            // collapsed to 武汉 - 湖北.
                            String str = city + "-" + cityName + " - " + province;
                            if (str.equals("武汉-武汉 - 湖北")) {
                                str = "武汉 - 湖北";
                            }
                            SpannableString mSpannableString = new SpannableString(str); //实例化SpannableString,传入整个要set的字符串
                            //为显示名称部分设置文字颜色
                            mSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_3)), 0, city.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mSearchCityList.add(mSpannableString);
                            CityLatlngBean bean = new CityLatlngBean();
                            bean.setCounty(city);
                            bean.setLon(lon);
                            bean.setLat(lat);

                            mSearchCityBeanList.add(bean);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // With matches, the list is refreshed and scrolled back to its top; with none, the
                // no-match text replaces the list.
                if (mSearchCityList.size() != 0) {
                    mSearchCityAdapter.notifyDataSetChanged();
                    lvSearchCity.setSelection(0);
                    lvSearchCity.setVisibility(View.VISIBLE);
                    tvNoMatch.setVisibility(View.GONE);

                } else {
                    lvSearchCity.setVisibility(View.GONE);
                    tvNoMatch.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The first three levels drill down, and only the county level returns a result.
     */
    class AddCityOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (mCurrentLevel) {//当前等级
                case LEVEL_HOT_CITY://当前等级  0
                    if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                        Toast.makeText(AddCityActivity.this,
                                "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A hot city opens straight at its county list. mSelectedProvince keeps its
                    // last value, which is what a back step from that list uses.
                    CityLatlngBean modelBean = (CityLatlngBean) mAddAddCityAdapter.getItem(position);
                    mSelectedCity = modelBean.getCounty();
                    queryCounty();
                    break;
                case LEVEL_PROVINCE://省列表 1
                    mSelectedProvince = mAddCityList.get(position).getCounty();
                    queryCities();
                    break;
                case LEVEL_CITY://城市列表 2
                    mSelectedCity = mAddCityList.get(position).getCounty();
                    queryCounty();
                    break;
                case LEVEL_COUNTY: {//区列表  3
                    CityLatlngBean bean = mAddCityList.get(position);
                    // Stores the county-to-city pairing before returning, as the search path does.
                    SpUtil.addCityCounty(AddCityActivity.this, bean.getCounty(), mSelectedCity);

                    //子城市列表，点击获取对应的bean，传递过去
                    if (isFromFamilyCity || isFromDressAdvice) {
                        Intent intent = new Intent();
                        //把返回数据存入Intent
                        intent.putExtra("family_city", bean);
                        //设置返回数据
                        setResult(Activity.RESULT_OK, intent);
                        //关闭Activity
                        finish();
                    } else {
                        // 判断是否已添加
                        if (isCityNoAdd(bean.getCounty())) {
                            addCity1(bean);//返回所选城市
                            finish();
                        } else {
                            Toast.makeText(AddCityActivity.this,
                                    "城市" + bean.getCounty() + "已添加", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                }
            }
        }
    }


    /**
     * Reads mSearchCityBeanList at the same position as the clicked display row.
     */
    class SearchCityOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (!Utils.isNetworkAvailable(AddCityActivity.this)) {
                Toast.makeText(AddCityActivity.this,
                        "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isFromFamilyCity || isFromDressAdvice) {
                CityLatlngBean bean = mSearchCityBeanList.get(position);
                Intent intent = new Intent();
                //把返回数据存入Intent
                intent.putExtra("family_city", bean);
                //设置返回数据
                setResult(Activity.RESULT_OK, intent);
                //关闭Activity
                finish();
            } else {
                String city = mSearchCityAdapter.getItem(position).toString();
                // For example, 洪山-武汉 - 湖北 gives 洪山, the same name stored in the bean's county
                // field.
                city = city.split("-")[0].trim();
                // 判断是否已添加
                if (isCityNoAdd(city)) {
                    addCity1(mSearchCityBeanList.get(position));
                    finish();
                } else {
                    Toast.makeText(AddCityActivity.this, "城市" + city + "已添加", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * 打开加载进度框
     *
     * @param msg 提示文字
     */
    private void showProgressDialog(String msg) {
        // The message is applied only when the dialog is first built; later calls show the
        // existing dialog with its first text. The dialog cannot be cancelled, so it stays until
        // closeProgressDialog runs from a location callback.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.Theme_MyDialog);
            mProgressDialog.setContentView(R.layout.dialog_loading);
            mProgressDialog.setCancelable(false);
            TextView title = (TextView) mProgressDialog.findViewById(R.id.dialog_msg);
            title.setText(msg);
            mProgressDialog.show();
        }
        mProgressDialog.show();
    }

    /**
     * 关闭进度框
     */
    private void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * SamplePresenter.SampleView members are stubs here; getText returns null.
     */
    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String msg) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void onBackPressed() {
        // System back uses type 1, which finishes only from the hot-city grid and otherwise steps
        // up one level.
        dispatchBackAction(1);
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("test", "onLocationChanged" + location.getLatitude() + "   " + location.getLongitude());
        // Sends latitude and longitude as decimal strings to the area lookup service; enqueue runs
        // the call asynchronously, and Retrofit delivers the callback on Android's main thread.
        Call<FindAreaByLatLon> findAreaByLatLon = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(location.getLatitude() + "", location.getLongitude() + "");
        Log.e("test", findAreaByLatLon.request().url().toString());
        findAreaByLatLon.enqueue(new Callback<FindAreaByLatLon>() {
            @Override
            public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                FindAreaByLatLon body = response.body();
                closeProgressDialog();
                // The dialog is closed when any response arrives. The activity finishes only when
                // the city resolved from the body is non-null.
                if (body != null) {
                    // If StringUtil.setCity returns null, no result is set and the activity stays
                    // open without a toast.
                    String city = StringUtil.setCity(body.getCity());
                    CityLatlngBean bean = new CityLatlngBean();
                    bean.setCounty(city);
                    bean.setLat(String.valueOf(body.getLat()));
                    bean.setLon(String.valueOf(body.getLon()));
                    if (city != null) {
                        //自动定位成功就返回
                        IsLocationModel model = new IsLocationModel(true, bean);
                        Intent intent = getIntent();
                        intent.putExtra("city_name", model);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Toast.makeText(AddCityActivity.this,
                            "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                // A network or parsing failure of the lookup ends like a failed fix: the dialog
                // closes and a toast is shown.
                closeProgressDialog();
                Toast.makeText(AddCityActivity.this,
                        "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLocationFailed(int failType) {
        // Called by the location library when no fix can be obtained; it hides the dialog opened
        // in startLocation.
        closeProgressDialog();
        Toast.makeText(AddCityActivity.this,
                "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Remaining location-listener callbacks are left empty.
     */
    @Override
    public void onPermissionGranted(boolean isGranted) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    protected void onDestroy() {
        // Releases the location manager if a fix was ever started, before the superclass
        // tear-down.
        if (locationManager != null) {
            locationManager.onDestroy();
        }
        super.onDestroy();
    }
}
